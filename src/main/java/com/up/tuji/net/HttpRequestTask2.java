/*
 * Runs one multipart HTTP request on whatever thread executes it and hands the outcome to a
 * ResponseListener. run checks connectivity and fetches an access token. It then builds a POST or
 * PUT whose body carries each param as a UTF-8 text part and each file as a file part, adds the
 * token and the extra headers, and reads the body as text. The listener receives either
 * ("success", code, body, userData), where code comes from the sl_up_status_code response header,
 * or ("fail", 1, "", userData). The HTTP status line itself is not checked.
 */
package com.up.tuji.net;

import android.content.Context;
import android.text.TextUtils;

import com.up.tuji.TujiApp;
import com.up.tuji.util.Logger;
import com.up.tuji.util.NetworkUtils;
import com.up.tuji.util.TokenStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestTask2 implements Runnable {

	private static final String TAG = HttpRequestTask2.class.getName();
	private ResponseListener listener = null; 
	private String url = null;
	private HttpMethod method = HttpMethod.GET;
	private Map<String, String> params = null;
	private Map<String, File> files = null;
	private Map<String, String> headers = null;
	private Object userData;
	private Context context;
	private String accessToken;

	/**
	 * Leaves url, listener and the maps null and method as GET, so a subclass must call init
	 * before run.
	 */
	protected HttpRequestTask2() {}

	public HttpRequestTask2(Context context, ResponseListener listener, String url,
			HttpMethod method, Map<String, String> params,
			Map<String, File> files, Object userData, Map<String, String> headers) {

		init(context, listener, url, method, params,files,userData,headers);
	}


	@SuppressWarnings("deprecation")
	private String getResponseHeader(HttpResponse response, String name) {
		try {
			Header[] headers = response.getAllHeaders();
			for (Header header : headers) {
				String headerName = header.getName();
				String headerValue = ((Header) header).getValue();
				if (headerName.equalsIgnoreCase(name))
					return headerValue;
			}
		} catch (Exception ex) {
			Logger.error(TAG,ex.getMessage());
		}
		return null;
	}

	/**
	 * Either map may be null or empty, and then adds no parts. Param values are trimmed, so " abc
	 * " is sent as "abc". Any method other than POST or PUT, including the default GET, yields
	 * null.
	 */
	private HttpUriRequest buildRequest() {

		try {
			MultipartEntity entity = new MultipartEntity();
			if (params != null) {
				for (String key : params.keySet()) {
					entity.addPart(key, new StringBody(params.get(key).trim(), Charset.forName("UTF-8")));
				}
			}

			if(files != null){
				for (String key : files.keySet()) {
					entity.addPart(key, new FileBody(files.get(key)));
				}
			}
			switch (method) {
			case POST:
				HttpPost p = new HttpPost(url);
				p.setEntity(entity); 
				return p;
			case PUT:
				HttpPut t = new HttpPut(url);
				t.setEntity(entity);
				return t;
			}

		} catch (UnsupportedEncodingException ex) {
			Logger.error(TAG, ex.getMessage());
		} 
		return null;
	}


	/**
	 * Stores the maps by reference, so changes made to them before run are reflected in the
	 * request.
	 */
	protected void init(Context context, ResponseListener listener, String url,
			HttpMethod method, Map<String, String> params, Map<String, File> files,Object userData, Map<String, String> headers) {
		this.context = context;
		this.listener = listener;
		this.url = url;
		this.method = method;
		this.params = params;
		this.files = files;
		this.userData = userData;
		this.headers = headers;
	}

	public void run() {

		HttpParams httpParams = new BasicHttpParams();  
		// Only the connect timeout is set here, to 30 seconds; no socket read timeout is
		// configured.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpClient client = new DefaultHttpClient(httpParams); 
		BufferedReader br = null;
		try {
			TujiApp app = TujiApp.getInstance();
			// With no network the listener gets the fail callback at once and nothing is sent. The
			// app's loggedIn flag is set true in that case and false when the network is
			// available.
			if (!NetworkUtils.isNetworkAvailable(app)) {
				if(!app.isLoggedIn())
					app.setLoggedIn(true);
				if(listener != null)
					listener.onResponse("fail", 1, "", userData); 
				return;
			} else {
				app.setLoggedIn(false);
			}
			// The token is looked up at most once per task: a non-empty value fetched on a first
			// run is reused if run is called again.
			if (context != null && (accessToken == null || accessToken.equals("")))
				accessToken = TokenStore.getAccessToken2(context);
			client.getParams().setParameter(
					"http.protocol.version", HttpVersion.HTTP_1_1);

			HttpUriRequest req = buildRequest();

			// set access token
			if(accessToken != null && !accessToken.equals(""))
				req.addHeader("sl_up_access_token", accessToken);
			// Set headers
			if (headers != null) {
				for (String key : headers.keySet()) {
					req.addHeader(key, headers.get(key));
				}
			}

			if (req == null) {
				if (listener != null) listener.onResponse("fail", 1, "", userData);
				return;
			}
			Logger.info(TAG, "executing request " + req.getRequestLine());
			HttpResponse httpResponse = client.execute(req);
			// The body is decoded with the platform default charset and its lines are joined
			// without separators, so a body of "a" newline "b" arrives as "ab".
			br = new BufferedReader(new InputStreamReader(httpResponse
					.getEntity().getContent()));
			StringBuilder sb = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				sb.append(output);
			} 
			String resp = sb.toString();
			Logger.info(TAG, "response: " + resp);
			String statusCodeStr = getResponseHeader(httpResponse, "sl_up_status_code");
			// A missing or non-numeric header leaves the code at 0. A header of "10003" gives
			// 10003, but "abc" gives 0.
			int statusCode = 0;
			try {
				if (!TextUtils.isEmpty(statusCodeStr)) {
					statusCode = Integer.parseInt(statusCodeStr);
				} 
			} catch (Exception ex) { 
				Logger.error(TAG,ex.getMessage(),ex);
			}
			Logger.info(TAG, "status code: " + statusCode);
			if(listener != null)
				listener.onResponse("success", statusCode, resp, userData);
		} catch (Exception ex) {
			// Any exception during the exchange, including network errors, is reported as ("fail",
			// 1, "", userData), the same shape as the offline case.
			Logger.error("HttpUploadAsync", ex.getMessage(), ex);
			if(listener != null)
				listener.onResponse("fail", 1, "", userData);	 
		} finally { 
			// Each run makes its own client, so shutting down its connection manager here releases
			// that run's connections; the reader is closed afterwards.
			client.getConnectionManager().shutdown();
			if(br != null) {
				try {
					br.close();
				} catch(IOException ex) {
					Logger.error(TAG, ex.getMessage());
				}
			}
		}
	}
}
