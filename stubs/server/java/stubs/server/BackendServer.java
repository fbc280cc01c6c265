/*
 * Stands in for the app's backend: the service it reaches at http://svc.example:8080/AppSvc/service,
 * http://svc.travelapp.example:8080/service and .../TagHereSvc/service (all three prefixes are
 * accepted on every port), plus the theme previews of media.example and the APKs of
 * downloads.example, which the app fetches on port 80, and the reverse geocoder for places abroad
 * (/v1/revgeocode, from the world cities of stubs/server/cities.txt). Own code written from the
 * app's callers (net/ApiRequestTask, net/HttpRequestTask2, net/DownloadThread and the screens that
 * read each answer); JDK com.sun.net.httpserver only. State lives in memory while it runs.
 *
 * Answers as the app reads them: the business code in the sl_up_status_code header, the body raw
 * (JSON or text), a token issued in the sl_up_token header on sign-on, and sl_up_access_token /
 * sl_up_account_id checked on every call that needs an account (20001 when missing or stale).
 *
 * Themes come from the folder given: t<num>.zip (the package), optional t<num>.properties (name,
 * text, author, versionNum, versionName), t<num>_cover.jpg and t<num>_1.jpg .. t<num>_3.jpg.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class BackendServer {

	private static final String[] PREFIXES = { "/AppSvc/service", "/TagHereSvc/service", "/service" };
	private static final long TOKEN_SECONDS = 30L * 24 * 3600;
	// points per rule number as ScoreActivity shows them: 1001 account created, 1002 travel
	// uploaded, 1003 travel shared, 1004 friend invited
	private static final Map<Integer, Integer> POINTS = Map.of(1001, 10, 1002, 5, 1003, 2, 1004, 10);

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final File themeDir;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private long nextId = 1000;
	private long lastTime;

	private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<Long, Photo> photos = new HashMap<Long, Photo>();
	private final Map<Long, Trip> travels = new LinkedHashMap<Long, Trip>();
	private final Map<String, long[]> channels = new LinkedHashMap<String, long[]>();
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private final List<JsonObject> versions = new ArrayList<JsonObject>();
	private final List<String> resetMails = new ArrayList<String>();

	/** Serialised as the app's client.account.Account (Gson skips the transient fields). */
	static final class Account {
		long accountId;
		String UID;
		String email;
		String alias;
		String avatar;
		Integer platform;
		Long integral;
		Long travelCount;
		String invitationCode;
		String beInvitationCode;
		Long createTime;
		transient String password;
		transient Map<Integer, long[]> points = new TreeMap<Integer, long[]>(); // rule -> score, count, time
	}

	static final class Session {
		long accountId;
		long expires;
	}

	static final class Photo {
		long imageId;
		long owner;
		String md5;
		String url;
	}

	static final class Trip {
		long travelId, uid, owner, createTime, lastModifyTime, viewed;
		String des;
		int reviewStatus;
		Long reviewTime, submissionCreateTime;
		JsonObject body;
		Map<Long, Long> likes = new LinkedHashMap<Long, Long>(); // account -> time
	}

	/** One request: parameters from the query or the form body, parts of a multipart body. */
	static final class Call {
		HttpExchange ex;
		String method, path, base;
		Map<String, String> params = new HashMap<String, String>();
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int http = 200;
		Integer code;
		String token;
		String type = "application/json;charset=utf-8";
		byte[] body = new byte[0];

		String param(String name) {
			return params.get(name);
		}

		long number(String name, long otherwise) {
			try {
				return Long.parseLong(params.get(name).trim());
			} catch (Exception e) {
				return otherwise;
			}
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		void text(String s) {
			body = s.getBytes(StandardCharsets.UTF_8);
		}
	}

	/** Listens on 127.0.0.1 on each port given (one state for all); themeDir may be null. */
	public BackendServer(File themeDir, int... ports) throws IOException {
		this.themeDir = themeDir;
		for (int port : ports) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::handle);
			server.start();
			servers.add(server);
		}
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	// ---------------------------------------------------
	// admin hooks for tests

	/** Marks a travel reviewed: passed ones (status 2) join the selected list from now on. */
	public synchronized void review(long travelId, boolean passed) {
		Trip t = travels.get(travelId);
		t.reviewStatus = passed ? 2 : 3;
		t.reviewTime = now();
	}

	/** A message for one account, or for everyone when accountId is null. */
	public synchronized long addMessage(Long accountId, String title, String text, String url) {
		JsonObject m = new JsonObject();
		m.addProperty("pushMessageId", nextId++);
		m.addProperty("accountId", accountId);
		m.addProperty("title", title);
		m.addProperty("text", text);
		m.addProperty("url", url);
		m.addProperty("type", accountId == null ? 1000 : 1001);
		m.addProperty("status", 1001);
		m.addProperty("createTime", now());
		messages.add(m);
		return m.get("pushMessageId").getAsLong();
	}

	/** A newer version; its APK is served under downloads.example + appUrl with its MD5. */
	public synchronized void addVersion(String versionCode, String versionName, String description, byte[] apk) {
		String name = "tuji-" + versionCode + ".apk";
		files.put("apk/" + name, apk);
		JsonObject v = new JsonObject();
		v.addProperty("versionId", nextId++);
		v.addProperty("versionCode", versionCode);
		v.addProperty("versionName", versionName);
		v.addProperty("description", description);
		v.addProperty("appUrl", "/apk/" + name);
		v.addProperty("checkSum", md5(apk).toUpperCase());
		v.addProperty("packageName", "com.up.tuji");
		v.addProperty("os", 1000);
		v.addProperty("createTime", now());
		versions.add(v);
	}

	/** Addresses a password reset was sent to. */
	public synchronized List<String> resetMails() {
		return new ArrayList<String>(resetMails);
	}

	/** Push channel ids bound to an account. */
	public synchronized List<String> boundChannels(long accountId) {
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, long[]> e : channels.entrySet()) {
			if (e.getValue()[0] == accountId) {
				ids.add(e.getKey().substring(0, e.getKey().indexOf('\n')));
			}
		}
		return ids;
	}

	// ---------------------------------------------------
	// transport

	private void handle(HttpExchange ex) throws IOException {
		try {
			Call c = read(ex);
			try {
				synchronized (this) {
					route(c);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				c.http = 500;
				c.code = null;
				c.body = new byte[0];
			}
			if (c.code != null) {
				ex.getResponseHeaders().set("sl_up_status_code", String.valueOf(c.code));
			}
			if (c.token != null) {
				ex.getResponseHeaders().set("sl_up_token", c.token);
			}
			ex.getResponseHeaders().set("Content-Type", c.type);
			ex.sendResponseHeaders(c.http, c.body.length == 0 ? -1 : c.body.length);
			if (c.body.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(c.body);
				out.close();
			}
		} finally {
			ex.close();
		}
	}

	private Call read(HttpExchange ex) throws IOException {
		Call c = new Call();
		c.ex = ex;
		c.method = ex.getRequestMethod();
		String path = ex.getRequestURI().getRawPath();
		String prefix = "";
		for (String p : PREFIXES) {
			if (path.startsWith(p + "/")) {
				prefix = p;
				path = path.substring(p.length());
				break;
			}
		}
		c.path = path;
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		c.base = "http://" + host + prefix;
		parseForm(ex.getRequestURI().getRawQuery(), c.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), c.parts);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), c.params);
		}
		return c;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body on its boundary; each part is kept under its form name. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> into) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			int n = headers.indexOf("name=\"");
			if (n >= 0) {
				String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
				byte[] content = new byte[next - 2 - (headersEnd + 4)];
				System.arraycopy(body, headersEnd + 4, content, 0, content.length);
				into.put(name, content);
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private void route(Call c) throws IOException {
		switch (c.method + " " + c.path) {
		case "GET /account/signon/email": signOnByEmail(c); break;
		case "GET /account/signon/other": signOnByPlatform(c); break;
		case "PUT /account/registration/email": register(c); break;
		case "GET /account/password/reset/email": resetPassword(c); break;
		case "GET /account/account": profile(c); break;
		case "POST /account/update/account": updateAccount(c); break;
		case "PUT /account/upload/avatar": uploadAvatar(c); break;
		case "POST /account/invitationCode": enterInvitationCode(c); break;
		case "GET /account/integralHistory/account": pointsHistory(c); break;
		case "PUT /push/pushChannel": bindChannel(c); break;
		case "DELETE /push/pushChannel": unbindChannel(c); break;
		case "GET /push/pushMessages": listMessages(c); break;
		case "GET /theme/themes": listThemes(c); break;
		case "PUT /travel/v4/image": uploadImage(c); break;
		case "PUT /travel/v4/travel": uploadTravel(c); break;
		case "PUT /travel/v3/travel/client": saveTravel(c); break;
		case "DELETE /travel/v3/travel": deleteTravel(c); break;
		case "GET /travel/v4/travels/client": myTravels(c); break;
		case "GET /travel/v4/travels/selected": selectedTravels(c); break;
		case "GET /travel/v4/travel": getTravel(c); break;
		case "POST /travel/v4/viewedCount": countView(c); break;
		case "POST /travel/v4/contribute": contribute(c); break;
		case "POST /travel/v4/toShare": recordShare(c); break;
		case "GET /travel/v3/share": sharePage(c); break;
		case "GET /miscellaneous/version/latest": latestVersion(c); break;
		case "GET /v1/revgeocode": reverseGeocode(c); break;
		default:
			if (c.path.equals("/travel/v4/like")) {
				like(c);
			} else if (c.path.startsWith("/files/") || c.path.startsWith("/apk/")) {
				serve(c, files.get(c.path.substring(1)));
			} else if (c.path.startsWith("/theme/") && themeDir != null && c.path.matches("/theme/[\\w.-]+")) {
				File f = new File(themeDir, c.path.substring(7));
				serve(c, f.isFile() ? Files.readAllBytes(f.toPath()) : null);
			} else {
				c.http = 404;
			}
		}
	}

	private void serve(Call c, byte[] data) {
		if (data == null) {
			c.http = 404;
			return;
		}
		String p = c.path.toLowerCase();
		c.type = p.endsWith(".jpg") ? "image/jpeg" : p.endsWith(".png") ? "image/png" : p.endsWith(".zip")
				? "application/zip" : p.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
		c.body = data;
	}

	// ---------------------------------------------------
	// accounts

	private long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject json(String s) {
		try {
			JsonElement e = JsonParser.parseString(s);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String string(JsonObject o, String name) {
		return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
	}

	private static long number(JsonObject o, String name) {
		try {
			return o.get(name).getAsLong();
		} catch (Exception e) {
			return 0;
		}
	}

	private Account newAccount() {
		Account a = new Account();
		a.accountId = nextId++;
		a.createTime = now();
		a.invitationCode = Long.toOctalString(a.accountId);
		accounts.put(a.accountId, a);
		award(a, 1001);
		return a;
	}

	private void award(Account a, int rule) {
		long[] p = a.points.computeIfAbsent(rule, r -> new long[3]);
		p[0] += POINTS.get(rule);
		p[1]++;
		p[2] = now();
	}

	/** The account JSON the app parses, with its points and travel count as of now. */
	private String accountJson(Account a) {
		long integral = 0;
		for (long[] p : a.points.values()) {
			integral += p[0];
		}
		long count = 0;
		for (Trip t : travels.values()) {
			if (t.owner == a.accountId) {
				count++;
			}
		}
		a.integral = integral;
		a.travelCount = count;
		return gson.toJson(a);
	}

	/** Issues a token in the sl_up_token header and answers with the account. */
	private void signedOn(Call c, Account a, int code) {
		Session s = new Session();
		s.accountId = a.accountId;
		s.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
		String access = randomHex(16);
		sessions.put(access, s);
		JsonObject token = new JsonObject();
		token.addProperty("accessToken", access);
		token.addProperty("expiresIn", TOKEN_SECONDS);
		token.addProperty("refreshToken", randomHex(16));
		c.token = token.toString();
		c.code = code;
		c.text(accountJson(a));
	}

	/** The account of a valid, unexpired token whose account id header (if sent) agrees. */
	private Account caller(Call c) {
		Session s = c.header("sl_up_access_token") == null ? null : sessions.get(c.header("sl_up_access_token"));
		if (s == null || s.expires < System.currentTimeMillis()) {
			return null;
		}
		String id = c.header("sl_up_account_id");
		if (id != null && !id.equals(String.valueOf(s.accountId))) {
			return null;
		}
		return accounts.get(s.accountId);
	}

	private Account require(Call c) {
		Account a = caller(c);
		if (a == null) {
			c.code = 20001;
		}
		return a;
	}

	private Account byEmail(String email) {
		for (Account a : accounts.values()) {
			if (email != null && email.equalsIgnoreCase(a.email)) {
				return a;
			}
		}
		return null;
	}

	private void signOnByEmail(Call c) {
		Account a = byEmail(c.param("email"));
		if (a == null) {
			c.code = 10002;
		} else if (!a.password.equals(c.param("password"))) {
			c.code = 10003;
		} else {
			signedOn(c, a, 10207);
		}
	}

	private void signOnByPlatform(Call c) {
		JsonObject j = json(c.param("jsonAccount"));
		String uid = string(j, "UID");
		int platform = (int) number(j, "platform");
		if (uid == null || uid.isEmpty() || platform == 0) {
			c.code = 10002;
			return;
		}
		for (Account a : accounts.values()) {
			if (a.platform != null && a.platform == platform && uid.equals(a.UID)) {
				signedOn(c, a, 10015);
				return;
			}
		}
		Account a = newAccount();
		a.platform = platform;
		a.UID = uid;
		a.alias = string(j, "alias");
		a.avatar = string(j, "avatar");
		signedOn(c, a, 10004);
	}

	private void register(Call c) {
		JsonObject j = json(c.param("jsonAccount"));
		String email = string(j, "email");
		String password = string(j, "password");
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null || password.isEmpty()) {
			c.code = 10203;
		} else if (byEmail(email) != null) {
			c.code = 10201;
		} else {
			Account a = newAccount();
			a.email = email.toLowerCase();
			a.password = password;
			signedOn(c, a, 10206);
		}
	}

	/** The app shows 10008 as "this address is not registered". */
	private void resetPassword(Call c) {
		Account a = byEmail(c.param("email"));
		if (a == null) {
			c.code = 10008;
		} else {
			resetMails.add(a.email);
			c.code = 10007;
		}
	}

	private void profile(Call c) {
		Account a = require(c);
		if (a != null) {
			c.code = 10015;
			c.text(accountJson(a));
		}
	}

	private void updateAccount(Call c) {
		Account a = require(c);
		JsonObject j = json(c.param("jsonAccount"));
		if (a == null) {
			return;
		}
		if (j == null || (j.has("accountId") && number(j, "accountId") != a.accountId)) {
			c.code = 10016;
			return;
		}
		if (j.has("alias")) {
			a.alias = string(j, "alias");
		}
		c.code = 10014;
		c.text(accountJson(a));
	}

	/** The stored file name, or null when the part is missing or its size header disagrees. */
	private String store(Call c, String name) {
		byte[] data = c.parts.get("sceneImage");
		String size = c.header("sl_up_file_size");
		if (data == null || data.length == 0 || (size != null && !size.equals(String.valueOf(data.length)))) {
			return null;
		}
		files.put("files/" + name, data);
		return c.base + "/files/" + name;
	}

	private void uploadAvatar(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		String url = store(c, "avatar_" + a.accountId + "_" + nextId++ + ".jpg");
		if (url == null) {
			c.code = 50100;
			return;
		}
		a.avatar = url;
		c.code = 50101;
		c.type = "text/plain;charset=utf-8";
		c.text(url);
	}

	private void enterInvitationCode(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		String code = c.param("invitationCode") == null ? "" : c.param("invitationCode").trim();
		Account inviter = null;
		for (Account x : accounts.values()) {
			if (code.equals(x.invitationCode)) {
				inviter = x;
			}
		}
		if (a.beInvitationCode != null) {
			c.code = 10002;
		} else if (inviter == null) {
			c.code = 10001;
		} else if (inviter == a) {
			c.code = 10003;
		} else {
			a.beInvitationCode = code;
			award(inviter, 1004);
			c.code = 10000;
			c.text(accountJson(a));
		}
	}

	private void pointsHistory(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<Integer, long[]> e : a.points.entrySet()) {
			JsonObject h = new JsonObject();
			h.addProperty("accountId", a.accountId);
			h.addProperty("ruleNum", e.getKey());
			h.addProperty("score", e.getValue()[0]);
			h.addProperty("count", e.getValue()[1]);
			h.addProperty("createTime", e.getValue()[2]);
			list.add(h);
		}
		c.text(list.toString());
	}

	// ---------------------------------------------------
	// push channel and messages

	private void bindChannel(Call c) {
		Account a = require(c);
		JsonObject j = json(c.param("pushChannel"));
		if (a == null) {
			return;
		}
		String channelId = string(j, "channelId");
		String userId = string(j, "userId");
		if (channelId == null || userId == null || (j.has("accountId") && number(j, "accountId") != a.accountId)) {
			c.code = 10001;
			return;
		}
		channels.put(channelId + "\n" + userId, new long[] { a.accountId, now() });
		c.code = 10000;
	}

	private void unbindChannel(Call c) {
		JsonObject j = json(c.param("pushChannel"));
		c.code = channels.remove(string(j, "channelId") + "\n" + string(j, "userId")) != null ? 10010 : 10011;
	}

	private void listMessages(Call c) {
		Account a = caller(c);
		JsonArray list = new JsonArray();
		for (int i = messages.size() - 1; i >= 0; i--) {
			JsonObject m = messages.get(i);
			if (m.get("accountId").isJsonNull() || (a != null && m.get("accountId").getAsLong() == a.accountId)) {
				list.add(m);
			}
		}
		c.text(list.toString());
	}

	// ---------------------------------------------------
	// themes and versions

	private void listThemes(Call c) throws IOException {
		JsonArray list = new JsonArray();
		File[] zips = themeDir == null ? null : themeDir.listFiles((d, n) -> n.matches("t\\d+\\.zip"));
		if (zips != null) {
			java.util.Arrays.sort(zips, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replaceAll("\\D", ""))));
			for (File zip : zips) {
				int num = Integer.parseInt(zip.getName().replaceAll("\\D", ""));
				Properties p = new Properties();
				File props = new File(themeDir, "t" + num + ".properties");
				if (props.isFile()) {
					try (InputStreamReader r = new InputStreamReader(new FileInputStream(props), StandardCharsets.UTF_8)) {
						p.load(r);
					}
				}
				JsonObject t = new JsonObject();
				t.addProperty("id", num);
				t.addProperty("num", num);
				t.addProperty("name", p.getProperty("name", "t" + num));
				t.addProperty("text", p.getProperty("text"));
				t.addProperty("author", p.getProperty("author"));
				t.addProperty("versionNum", Integer.parseInt(p.getProperty("versionNum", "1")));
				t.addProperty("versionName", p.getProperty("versionName", "1.0"));
				t.addProperty("url", c.base + "/theme/" + zip.getName());
				t.addProperty("size", zip.length());
				t.addProperty("createTime", zip.lastModified());
				t.addProperty("lastModifyTime", zip.lastModified());
				if (new File(themeDir, "t" + num + "_cover.jpg").isFile()) {
					t.addProperty("coverImage", c.base + "/theme/t" + num + "_cover.jpg");
				}
				JsonArray images = new JsonArray();
				for (int i = 1; i <= 3; i++) {
					if (new File(themeDir, "t" + num + "_" + i + ".jpg").isFile()) {
						JsonObject image = new JsonObject();
						image.addProperty("id", num * 10 + i);
						image.addProperty("themeId", num);
						image.addProperty("url", c.base + "/theme/t" + num + "_" + i + ".jpg");
						images.add(image);
					}
				}
				t.add("themeImages", images);
				list.add(t);
			}
		}
		c.text(list.toString());
	}

	private void latestVersion(Call c) {
		JsonObject latest = null;
		for (JsonObject v : versions) {
			if (latest == null || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
				latest = v;
			}
		}
		if (latest != null) {
			c.text(latest.toString());
		}
	}

	// ---------------------------------------------------
	// places abroad

	/** Rows of cities.txt beside this server: city, state, country, latitude, longitude. */
	private static final List<String[]> CITIES = readCities();

	private static List<String[]> readCities() {
		List<String[]> cities = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("cities.txt"), StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (!line.isBlank() && !line.startsWith("#")) {
					cities.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return cities;
	}

	/** The overseas reverse geocoder: at=lat,lon gets the nearest city within 100 km, else no items. */
	private void reverseGeocode(Call c) {
		String[] at = c.param("at").split(",");
		double lat = Math.toRadians(Double.parseDouble(at[0]));
		double lon = Math.toRadians(Double.parseDouble(at[1]));
		String[] nearest = null;
		double best = 100000;
		for (String[] city : CITIES) {
			double cityLat = Math.toRadians(Double.parseDouble(city[3]));
			double cityLon = Math.toRadians(Double.parseDouble(city[4]));
			double h = Math.pow(Math.sin((cityLat - lat) / 2), 2)
					+ Math.cos(lat) * Math.cos(cityLat) * Math.pow(Math.sin((cityLon - lon) / 2), 2);
			double metres = 2 * 6371000 * Math.asin(Math.sqrt(h));
			if (metres < best) {
				best = metres;
				nearest = city;
			}
		}
		JsonArray items = new JsonArray();
		if (nearest != null) {
			JsonObject address = new JsonObject();
			address.addProperty("city", nearest[0]);
			address.addProperty("state", nearest[1]);
			address.addProperty("countryName", nearest[2]);
			JsonObject item = new JsonObject();
			item.add("address", address);
			items.add(item);
		}
		JsonObject answer = new JsonObject();
		answer.add("items", items);
		c.text(answer.toString());
	}

	// ---------------------------------------------------
	// travels

	private void uploadImage(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		byte[] data = c.parts.get("sceneImage");
		String md5 = c.header("sl_up_file_md5");
		if (data == null || (md5 != null && !md5.equalsIgnoreCase(md5(data)))) {
			c.code = 50100;
			return;
		}
		for (Photo p : photos.values()) {
			if (p.owner == a.accountId && p.md5.equals(md5(data))) {
				c.code = 50101;
				c.text(String.valueOf(p.imageId));
				return;
			}
		}
		Photo p = new Photo();
		p.imageId = nextId++;
		p.url = store(c, "image_" + p.imageId + ".jpg");
		if (p.url == null) {
			c.code = 50100;
			return;
		}
		p.owner = a.accountId;
		p.md5 = md5(data);
		photos.put(p.imageId, p);
		c.code = 50101;
		c.text(String.valueOf(p.imageId));
	}

	/** Sets the address of one image object from its server id; false for an id it never got. */
	private boolean resolve(JsonObject image, long owner) {
		if (image == null) {
			return true;
		}
		Photo p = photos.get(number(image, "imageId"));
		if (p == null || p.owner != owner) {
			return false;
		}
		image.addProperty("url", p.url);
		image.addProperty("thumbUrl", p.url);
		return true;
	}

	private static JsonObject child(JsonObject o, String name) {
		return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : null;
	}

	/**
	 * Takes the travel content sent: footmarks and scenes keep the ids this travel already gave
	 * them and get new ones otherwise; every image must be one this account uploaded.
	 */
	private boolean accept(Trip t, JsonObject travel) {
		boolean ok = resolve(child(travel, "coverImage"), t.owner) && resolve(child(travel, "coverFilterImage"), t.owner)
				&& resolve(child(travel, "backgroudImage"), t.owner);
		List<Long> known = new ArrayList<Long>();
		if (t.body != null && t.body.has("footMarks")) {
			for (JsonElement fm : t.body.getAsJsonArray("footMarks")) {
				known.add(number(fm.getAsJsonObject(), "footMarkId"));
				for (JsonElement s : fm.getAsJsonObject().getAsJsonArray("scenes")) {
					known.add(number(s.getAsJsonObject(), "sceneId"));
				}
			}
		}
		if (travel.has("footMarks")) {
			for (JsonElement e : travel.getAsJsonArray("footMarks")) {
				JsonObject fm = e.getAsJsonObject();
				if (!known.contains(number(fm, "footMarkId"))) {
					fm.addProperty("footMarkId", nextId++);
				}
				fm.addProperty("travelId", t.travelId);
				if (!fm.has("scenes")) {
					fm.add("scenes", new JsonArray());
				}
				for (JsonElement se : fm.getAsJsonArray("scenes")) {
					JsonObject s = se.getAsJsonObject();
					if (!known.contains(number(s, "sceneId"))) {
						s.addProperty("sceneId", nextId++);
					}
					s.addProperty("footMarkId", number(fm, "footMarkId"));
					ok = ok && resolve(child(s, "image"), t.owner) && resolve(child(s, "filterImage"), t.owner);
				}
			}
		}
		if (ok) {
			t.body = travel;
			t.lastModifyTime = now();
		}
		return ok;
	}

	/** The travel as the app reads it, with its owner, counts and the viewer's like. */
	private JsonObject travelJson(Trip t, Account viewer) {
		JsonObject o = t.body.deepCopy();
		o.addProperty("travelId", t.travelId);
		o.addProperty("uid", t.uid);
		o.addProperty("DESTravelId", t.des);
		o.addProperty("createTime", t.createTime);
		o.addProperty("lastModifyTime", t.lastModifyTime);
		o.addProperty("reviewStatus", t.reviewStatus);
		o.addProperty("reviewTime", t.reviewTime);
		o.addProperty("submissionCreateTime", t.submissionCreateTime);
		Account owner = accounts.get(t.owner);
		JsonObject account = new JsonObject();
		account.addProperty("accountId", owner.accountId);
		// the app keeps and shows an author by alias: one without a nickname goes by its email
		account.addProperty("alias", owner.alias != null ? owner.alias : owner.email);
		account.addProperty("avatar", owner.avatar);
		o.add("account", account);
		o.addProperty("likeCount", t.likes.size());
		o.addProperty("viewedCount", t.viewed);
		o.remove("travelLike");
		if (viewer != null && t.likes.containsKey(viewer.accountId)) {
			o.add("travelLike", like(t, viewer.accountId));
		}
		return o;
	}

	private static JsonObject like(Trip t, long accountId) {
		JsonObject like = new JsonObject();
		like.addProperty("travelId", t.travelId);
		like.addProperty("likeAccountId", accountId);
		like.addProperty("createTime", t.likes.get(accountId));
		return like;
	}

	private Trip own(Account a, long travelId) {
		Trip t = travels.get(travelId);
		return t != null && t.owner == a.accountId ? t : null;
	}

	private static boolean selected(Trip t) {
		return t.reviewStatus == 2 || t.reviewStatus == 4;
	}

	/** A new travel gets ids and a share id; one sent again under its uid is updated. */
	private void uploadTravel(Call c) {
		Account a = require(c);
		JsonObject j = json(c.param("jsonTravel"));
		if (a == null) {
			return;
		}
		if (j == null) {
			c.code = 50003;
			return;
		}
		Trip t = null;
		for (Trip x : travels.values()) {
			if (x.owner == a.accountId && x.uid == number(j, "uid")) {
				t = x;
			}
		}
		boolean isNew = t == null;
		if (isNew) {
			t = new Trip();
			t.travelId = nextId++;
			t.uid = nextId++;
			t.owner = a.accountId;
			t.des = randomHex(8);
			t.createTime = now();
		}
		if (!accept(t, j)) {
			c.code = 50003;
			return;
		}
		if (isNew) {
			travels.put(t.travelId, t);
			award(a, 1002);
		}
		c.code = 50002;
		c.text(travelJson(t, a).toString());
	}

	/** An edit of an uploaded travel; edited content leaves the selected list until reviewed again. */
	private void saveTravel(Call c) {
		Account a = require(c);
		JsonObject j = json(c.param("jsonTravel"));
		if (a == null) {
			return;
		}
		Trip t = j == null ? null : own(a, number(j, "travelId"));
		if (t == null || !accept(t, j)) {
			c.code = 50003;
			return;
		}
		t.reviewStatus = 0;
		t.reviewTime = null;
		c.code = 50002;
		c.text(travelJson(t, a).toString());
	}

	private void deleteTravel(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		Trip t = own(a, c.number("travelId", 0));
		if (t == null) {
			c.code = 60041;
			return;
		}
		travels.remove(t.travelId);
		c.code = 60001;
	}

	private JsonArray page(List<Trip> list, Account viewer, long startTime, long count, boolean byReview) {
		list.sort(Comparator.comparingLong((Trip t) -> byReview ? t.reviewTime : t.createTime).reversed());
		JsonArray page = new JsonArray();
		for (Trip t : list) {
			long time = byReview ? t.reviewTime : t.createTime;
			if ((startTime <= 0 || time < startTime) && page.size() < count) {
				page.add(travelJson(t, viewer));
			}
		}
		return page;
	}

	private void myTravels(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		List<Trip> mine = new ArrayList<Trip>();
		for (Trip t : travels.values()) {
			if (t.owner == a.accountId) {
				mine.add(t);
			}
		}
		c.text(page(mine, a, c.number("startTime", 0), c.number("count", 10), false).toString());
	}

	private void selectedTravels(Call c) {
		List<Trip> chosen = new ArrayList<Trip>();
		for (Trip t : travels.values()) {
			if (selected(t)) {
				chosen.add(t);
			}
		}
		c.code = 60020;
		c.text(page(chosen, caller(c), c.number("startTime", 0), c.number("count", 10), true).toString());
	}

	/** Anyone may open a selected travel; others only their own. */
	private void getTravel(Call c) {
		Account a = caller(c);
		Trip t = travels.get(c.number("travelId", 0));
		if (t == null || !(selected(t) || (a != null && t.owner == a.accountId))) {
			c.code = 60041;
			return;
		}
		c.code = 60040;
		c.text(travelJson(t, a).toString());
	}

	private void countView(Call c) {
		Trip t = travels.get(c.number("travelId", 0));
		if (t != null) {
			t.viewed++;
		}
	}

	private void contribute(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		Trip t = own(a, c.number("travelId", 0));
		if (t == null) {
			c.code = 60011;
			return;
		}
		t.reviewStatus = 1;
		t.submissionCreateTime = now();
		c.code = 60010;
	}

	/** likeType 0 adds, 1 removes; the answer carries the travel's like count and the caller's like. */
	private void like(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		Trip t = travels.get(c.number("travelId", 0));
		long type = c.number("likeType", 0);
		if (t == null || !(selected(t) || t.owner == a.accountId)) {
			c.code = 60031;
			return;
		}
		if (type == 0 && t.likes.containsKey(a.accountId)) {
			c.code = 60032;
		} else if (type == 1 && !t.likes.containsKey(a.accountId)) {
			c.code = 60031;
			return;
		} else if (type == 0) {
			t.likes.put(a.accountId, now());
			c.code = 60030;
		} else {
			t.likes.remove(a.accountId);
			c.code = 60030;
		}
		JsonObject o = new JsonObject();
		o.addProperty("travelId", t.travelId);
		o.addProperty("likeCount", t.likes.size());
		if (t.likes.containsKey(a.accountId)) {
			o.add("travelLike", like(t, a.accountId));
		}
		c.text(o.toString());
	}

	private void recordShare(Call c) {
		Account a = require(c);
		if (a == null) {
			return;
		}
		for (Trip t : travels.values()) {
			if (t.uid == c.number("uid", 0)) {
				award(a, 1003);
				return;
			}
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The page a share link opens: title, author and the travel's selected photos. */
	private void sharePage(Call c) {
		Trip t = null;
		for (Trip x : travels.values()) {
			if (x.des.equals(c.param("travelId"))) {
				t = x;
			}
		}
		if (t == null) {
			c.http = 404;
			return;
		}
		JsonObject o = travelJson(t, null);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		html.append(escape(string(o, "title"))).append("</title></head><body><h1>").append(escape(string(o, "title")))
				.append("</h1><p>").append(escape(accounts.get(t.owner).alias)).append("</p>");
		for (JsonElement fm : o.has("footMarks") ? o.getAsJsonArray("footMarks") : new JsonArray()) {
			for (JsonElement s : fm.getAsJsonObject().getAsJsonArray("scenes")) {
				JsonObject scene = s.getAsJsonObject();
				if (number(scene, "selected") == 1 && child(scene, "image") != null) {
					html.append("<p><img src=\"").append(escape(string(child(scene, "image"), "url"))).append("\"><br>")
							.append(escape(string(scene, "text"))).append("</p>");
				}
			}
		}
		c.type = "text/html;charset=utf-8";
		c.text(html.append("</body></html>").toString());
	}
}
