/*
 * Bridges a bitmap-ready notification to the edit activity, which then reloads its cover image;
 * the delivered bitmap itself is ignored.
 */
package com.up.tuji.traveledit;

import android.graphics.Bitmap;

import com.up.tuji.util.BitmapCallback;

class ActivityBitmapCallback implements BitmapCallback {
	final EditActivity activity;

	ActivityBitmapCallback(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		activity.loadCoverImage();
	}
	
}
