package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in user of one platform (id, name, token). The
 * real one keeps it in preferences; here it lives as long as the process.
 */
public class PlatformDb {
	/** A sign-in lasts 30 days, as the platforms' tokens usually do. */
	private static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

	private final HashMap<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String getUserName() {
		return values.get("nickname");
	}

	public String getUserIcon() {
		return values.get("icon");
	}

	public String getToken() {
		return values.get("token");
	}

	public long getExpiresTime() {
		String expires = values.get("expiresTime");
		return expires == null ? 0 : Long.parseLong(expires);
	}

	/**
	 * Signs the phone's user of this platform in: the id and name stay the same from one sign-in
	 * to the next, the token is new each time. The user has no icon. WeChat also gives a union id.
	 */
	void signIn(String platformName) {
		String userId = String.valueOf(Math.abs(platformName.hashCode()));
		values.put("userID", userId);
		values.put("nickname", platformName + "_" + userId);
		values.put("token", UUID.randomUUID().toString());
		values.put("expiresTime", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME));
		if (platformName.startsWith("Wechat")) {
			values.put("unionid", "union" + userId);
		}
	}

	void removeAccount() {
		values.clear();
	}

	HashMap<String, Object> toUserInfo() {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("id", getUserId());
		info.put("nickname", getUserName());
		info.put("icon", getUserIcon());
		return info;
	}
}
