/*
 * Passes the score history returned by the server to the score screen when the request succeeded.
 */
package com.up.tuji;

import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.Logger;

class ScoreResultCallback implements ResponseListener {

	private final ScoreActivity activity;

	ScoreResultCallback(ScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object result, int code, Object extra, Object obj) {
		// Any result other than "success" is dropped without feedback to the user.
		if ("success".equals(result.toString())) {
			// A null extra or failure in showIntegralHistory is caught and logged.
			try {
				activity.showIntegralHistory(extra.toString());
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}

}
