/*
 * Shows a given message as a short toast (duration 0 is Toast.LENGTH_SHORT). TravelShareRunnable
 * posts it through runOnUiThread to say which platform a share goes to.
 */
package com.up.tuji.util;

import android.widget.Toast;

import com.up.tuji.TujiApp;

class ShareToastRunnable implements Runnable {
	final TravelShareRunnable shareTask;
	final String message;

	ShareToastRunnable(TravelShareRunnable shareRunnable,
			String descriptionString) {
		this.shareTask = shareRunnable;
		this.message = descriptionString;
	}

	@Override
	public void run() {
		Toast.makeText(TujiApp.getInstance(), message, 0).show();
	}
}
