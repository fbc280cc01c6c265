/*
 * Forwards every touch on its view to the activity's gestureDetector and returns whether the
 * detector consumed it.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {

	final GalleryActivity activity;

	GalleryTouchListener(GalleryActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
