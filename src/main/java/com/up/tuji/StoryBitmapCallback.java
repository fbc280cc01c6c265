/*
 * Shows a loaded bitmap in the oval switcher only while the story is in mode 0; in any other mode
 * the bitmap is dropped.
 */
package com.up.tuji;

import android.graphics.Bitmap;

import com.up.tuji.util.BitmapCallback;

class StoryBitmapCallback implements BitmapCallback {

	private final StoryActivity activity;
	
	StoryBitmapCallback(StoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBitmapReady(Bitmap bitmap) {
		if (activity.mode == 0) {
			activity.ovalSwitcher.setImage(bitmap);
		}
	}

}
