/*
 * Treats a single tap in the gallery as a close request: it plays the click sound through the
 * pager and finishes GalleryActivity.
 */
package com.up.tuji;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

	final GalleryActivity activity;

	GalleryGestureListener(GalleryActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		activity.pager.playSoundEffect(SoundEffectConstants.CLICK);
		activity.finish();
		// Returning false reports the tap as not consumed.
		return false;
	}
}
