/*
 * Runnable run on a new thread by CoverImageLoader. It box-blurs the loaded bitmap, stores the
 * result on the loader, then sends an empty message to the loader's handler.
 */
package com.up.tuji.adapter;

import android.graphics.Bitmap;
import android.os.Message;

import com.up.tuji.util.ImageFilters;

class CoverProcessTask implements Runnable {

	final CoverImageLoader loader;
	final Bitmap bitmap;

	CoverProcessTask(CoverImageLoader c, Bitmap bmp) {
		loader = c;
		bitmap = bmp;
	}

	@Override
	public void run() {
		loader.bitmap = ImageFilters.applyBoxBlur(bitmap);
		Message msg = loader.handler.obtainMessage();
		loader.handler.sendMessage(msg);
	}

}
