package com.up.tuji.traveledit;

import android.app.Activity;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.TravelCallback;

/**
 * Ends the editor with RESULT_OK once the remote save is done. A failure leaves it open.
 */
class SyncCallback implements TravelCallback {
	final EditActivity activity;

	SyncCallback(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Travel travel) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure() {
	}
}
