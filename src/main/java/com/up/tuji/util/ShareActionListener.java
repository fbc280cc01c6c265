/*
 * Passes the share platform's result on to the optional ShareCallback of its TravelShareRunnable.
 * On completion it also posts a success toast through the current activity's UI thread, and skips
 * the toast when no activity is current.
 */
package com.up.tuji.util;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.up.tuji.TujiApp;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
	final TravelShareRunnable shareTask;

	ShareActionListener(TravelShareRunnable shareTask) {
		this.shareTask = shareTask;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		if (shareTask.callback != null) {
			shareTask.callback.onCancel();
		}
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Activity current = TujiApp.getInstance().getCurrentActivity();
		if (current != null) {
			current.runOnUiThread(new ShareSuccessToast(this));
		}

		if (shareTask.callback != null) {
			shareTask.callback.onComplete();
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		if (shareTask.callback != null) {
			shareTask.callback.onCancel();
		}
		arg2.printStackTrace();
	}
}
