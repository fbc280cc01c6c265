/*
 * Puts the blurred cover bitmap that CoverProcessTask computed onto the loader's target image, and
 * skips this when no target is set.
 */
package com.up.tuji.adapter;

import android.os.Handler;
import android.os.Message;

class CoverImageHandler extends Handler {

	final CoverImageLoader loader;

	CoverImageHandler(CoverImageLoader coverImageLoader) {
		loader = coverImageLoader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (loader.target != null) {
			loader.target.setImageBitmap(loader.bitmap);
		}
	}
}
