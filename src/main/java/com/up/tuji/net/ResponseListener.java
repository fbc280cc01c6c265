/*
 * Callback for request outcomes; HttpRequestTask2 passes "success" or "fail" as sender.
 */
package com.up.tuji.net;

public interface ResponseListener {
	public void onResponse(Object sender, int statusCode, Object response, Object userData);
}
