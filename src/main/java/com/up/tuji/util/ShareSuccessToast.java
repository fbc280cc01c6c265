/*
 * Shows the share-success toast with duration 0, which is Toast.LENGTH_SHORT, on the application
 * context; callers post it through runOnUiThread.
 */
package com.up.tuji.util;

import android.widget.Toast;

import com.up.tuji.TujiApp;

class ShareSuccessToast implements Runnable {
	final ShareActionListener actionListener;

	ShareSuccessToast(ShareActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void run() {
		Toast.makeText(TujiApp.getInstance(), "分享成功！", 0).show();
	}
}
