/*
 * Runs one API call off the main thread. Parameters collected through addParam are handed to
 * HttpRequestTask in doInBackground. Its JSON-encoded RequestResult returns to onPostExecute,
 * where it is decoded into a success or fail callback on the listener, carrying the request's tag.
 * baseUrl is appended to a fixed service root unless useBaseUrl is false. Add parameters before
 * execute, since the background thread reads the same map.
 */
package com.up.tuji.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApiRequestTask extends AsyncTask {

	private static final String TAG = ApiRequestTask.class.getName();
	private String url;
	private Map<String, String> params;
	private Map<String, String> headers;
	private HttpMethod method;

	private ResponseListener listener = null;
	private Context context;
	private Object tag;

	public ApiRequestTask(HttpMethod method, ResponseListener listener,
							String baseUrl, Context context, Object tag) {
		this(method, listener, baseUrl, context, tag, true);
	}

	public ApiRequestTask(HttpMethod method, ResponseListener listener,
			String baseUrl, Context context, Object tag, boolean useBaseUrl) {
		this.method = method;
		this.listener = listener;
		this.tag = tag;
		this.context = context;
		if (useBaseUrl) {
			this.url = "http://svc.example:8080/AppSvc/service" + baseUrl;
		} else {
			this.url = baseUrl;
		}
		params = new HashMap<String, String>();
		headers = new HashMap<String, String>();
	}

	/**
	 * Never throws: any failure is logged and null is returned to onPostExecute.
	 */
	protected String doRequest(String... params) {
		String responseResult = null;
		try {
			Logger.info(TAG, "Base URL: " + url);
			Set<String> keySet = this.params.keySet();
			for (String key : keySet) {
				Logger.info(TAG, "Param name: " + key + ", Param value: "
						+ this.params.get(key));
			}
			HttpRequestTask task = new HttpRequestTask(url, this.params, headers, method,
					context);
			responseResult = task.execute();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return responseResult;
	}

	public void execute() {
		// Since API 11, plain AsyncTask.execute runs tasks one at a time; the thread pool lets
		// several requests run together.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			super.execute(new String[0]);
		}
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	protected void handleResponse(String result) {
		super.onPostExecute(result);
		// Set before the callback, so an exception thrown inside the listener is logged but not
		// followed by a second, fail callback.
		boolean notified = false;
		try {
			if (listener != null) {
				RequestResult request = (RequestResult) JsonUtils.fromJson(result,
						RequestResult.class);
				int total = request.getTotal();
				String message = request.getMessage();
				int statusCode = request.getStatusCode();
				Logger.info(TAG, "status code: " + statusCode);
				notified = true;
				// total holds the HTTP status code, or 1 when HttpRequestTask failed or found no
				// network, so only 1 maps to fail and, for example, 200 or 404 map to success.
				// statusCode comes from the server's status header.
				if (total == 1) {
					listener.onResponse("fail", statusCode,
							message, tag);
				} else {
					listener.onResponse("success", statusCode,
							message, tag);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			// Reached when decoding or reading the result fails; the listener gets fail with code
			// 0 and the exception message.
			if (listener != null && !notified) {
				listener.onResponse("fail", 0, e.getMessage(), tag);
			}
		}
	}

	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public void addParam(String name, long value) {
		addParam(name, String.valueOf(value));
	}

	/**
	 * A null name is ignored; a later value for the same name replaces the earlier one.
	 */
	public void addParam(String name, String value) {
		if (name != null) {
			params.put(name, value);
		}
	}

	protected void onProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.doRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		this.onProgress((Integer[]) values);
	}

}
