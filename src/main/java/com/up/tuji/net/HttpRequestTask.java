/*
 * Makes one blocking HTTP call with the Apache client and packs the outcome into a RequestResult
 * serialized as JSON. total holds the HTTP status, statusCode the server's status header and
 * message the whole body. execute checks connectivity and loads the stored access token, and
 * buildRequest places parameters in the query string or a form body. Auth and caller headers are
 * then added, and a token returned by the server is saved. Failures yield total 1 instead of an
 * exception.
 */
package com.up.tuji.net;

import android.content.Context;
import android.text.TextUtils;

import com.up.tuji.TujiApp;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.Logger;
import com.up.tuji.util.NetworkUtils;
import com.up.tuji.util.TokenStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestTask {

	private static final String TAG = HttpRequestTask.class.getName();

	private String url = null;
	private Map<String, String> params = null;
	private Map<String, String> headers = null;
	private HttpMethod method = HttpMethod.GET;
	/**
	 * Filled only inside execute, from TokenStore, and only when a context is given.
	 */
	private String accessToken;

	private Context context;

	public HttpRequestTask(String url, Map<String, String> params,
			Map<String, String> headers, HttpMethod method, Context context) {
		super();
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.method = method;
		this.context = context;
	}

	/**
	 * Values are UTF-8 encoded but names are not. With url a and params x=1 and y=2, the result is
	 * a?&x=1&y=2 in key-set order, so an ampersand always follows the question mark when params is
	 * non-empty.
	 */
	private String appendQueryParams(String url, Map<String, String> params) {
		if (params != null) {
			if (!url.endsWith("?")) {
				url += "?";
			}
			Set<String> keySet = params.keySet();
			for (String name : keySet) {
				try {
					url += "&" + name + "="
							+ URLEncoder.encode(params.get(name), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Logger.error(TAG, e.getMessage(), e);
				}
			}
		}
		return url;
	}

	/**
	 * Case-insensitive lookup that returns the first matching header's value, or null when the
	 * header is absent or reading fails.
	 */
	private String getHeaderValue(HttpResponse resp, String headerName) {
		try {
			Header[] allHeaders = resp.getAllHeaders();
			for (Header h : allHeaders) {
				String name = h.getName();
				String value = h.getValue();
				if (name.equalsIgnoreCase(headerName)) {
					return value;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return null;
	}

	private HttpUriRequest buildRequest() {
		HttpUriRequest request = null;
		Logger.info(TAG, "getRequest");
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		if (params != null) {
			Set<String> keySet = params.keySet();
			for (String name : keySet) {
				nvp.add(new BasicNameValuePair(name, params.get(name)));
			}
		}

		HttpEntity entity = null;
		try {
			// The form body is built for every method but attached only for POST and PUT; GET and
			// DELETE carry the parameters in the URL instead.
			entity = new UrlEncodedFormEntity(nvp, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		switch (method) {
		case GET:
			url = appendQueryParams(url, params);
			request = new HttpGet(url);
			break;
		case POST:
			request = new HttpPost(url);
			((HttpPost) request).setEntity(entity);
			break;
		case PUT:
			request = new HttpPut(url);
			((HttpPut) request).setEntity(entity);
			break;
		case DELETE:
			url = appendQueryParams(url, params);
			request = new HttpDelete(url);
			break;
		}
		return request;
	}

	public String execute() {

		HttpClient httpClient = null;
		BufferedReader reader;
		reader = null;
		RequestResult result = new RequestResult();
		String jsonString = null;
		try {
			// Without a context, the network check and token load are skipped and the request goes
			// out anyway.
			if (context != null) {
				TujiApp app = TujiApp.getInstance();
				// The app's logged-in flag is set false when connected and true when offline.
				if (NetworkUtils.isNetworkConnected(context)){
					app.setLoggedIn(false);
				}else {
					if (!app.isLoggedIn()) {
						app.setLoggedIn(true);
					}
					// Offline means no request is made; total 1 is the marker ApiRequestTask turns
					// into fail.
					result.setTotal(1);
					jsonString = JsonUtils.toJson(result);
					return jsonString;
				}
				if (accessToken == null || accessToken.equals("")) {
					accessToken = TokenStore.getAccessToken2(context);
				}
			}

			HttpParams param = new BasicHttpParams();
			// 30 second limits for connecting and for waiting on socket data.
			HttpConnectionParams.setConnectionTimeout(param, 30000);
			HttpConnectionParams.setSoTimeout(param, 30000);

			httpClient = new DefaultHttpClient(param);
			HttpUriRequest request = buildRequest();
			// Headers go in this order: access token, then account id when the uid is positive,
			// then caller headers. addHeader appends, so a caller header with the same name is
			// sent alongside rather than replacing.
			if (accessToken != null && !accessToken.equals("")) {
				request.addHeader("sl_up_access_token", accessToken);
				
			}
			if (AccountManager.getInstance().getUid() > 0) {
				request.addHeader("sl_up_account_id", String.valueOf(AccountManager.getInstance().getUid()));
			}

			if (headers != null) {
				Set<String> keySet = headers.keySet();
				for (String name : keySet) {
					request.addHeader(name, headers.get(name));
				}
			}
			HttpResponse resp = httpClient.execute(request);
			
			// The token is saved only after the body has been read, so a failure while reading
			// skips saving it.
			String token = getHeaderValue(resp, "sl_up_token");
			
			int code = resp.getStatusLine().getStatusCode();
			result.setTotal(code);
			
			// Stays 0 when the status header is missing or not a number.
			int status = 0;
			String codeString = getHeaderValue(resp, "sl_up_status_code");
			if (!TextUtils.isEmpty(codeString)) {
				try {
					status = Integer.parseInt(codeString);
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage(), e);
				}
			}
			result.setStatusCode(status);

			reader = new BufferedReader(new InputStreamReader(resp.getEntity()
					.getContent()));
			String line;
			StringBuilder bpl = new StringBuilder();
			// Lines are joined without separators, so line breaks in the body are dropped.
			line = reader.readLine();
			while (line != null) {
				bpl.append(line);
				line = reader.readLine();
			}
			String resString = bpl.toString();
			Logger.info(TAG, "Response is " + resString + ".");
			if (resString != null) {
				result.setMessage(resString);
			}

			if (token != null) {
				TokenStore.saveToken(context, token);
			}
			jsonString = JsonUtils.toJson(result);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			// Fields set before the failure, such as the HTTP status, are overwritten only in
			// total; statusCode and message keep what they already held.
			result.setTotal(1);
			jsonString = JsonUtils.toJson(result);
		} finally {
			// Shutting down the connection manager releases this one-off client's connection; the
			// reader is closed after that.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.error(TAG, e.getMessage());
				}
			}
		}
		return jsonString;
	}
}
