/*
 * Forwards every touch event on the view to the supplied GestureDetector and returns whether the
 * detector consumed it, so the view's own handling runs only when it did not.
 */
package com.up.tuji;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

	final InitialActivity activity;
	final GestureDetector gestureDetector;
	
	TouchListener(InitialActivity activity, GestureDetector gestureDetector) {
		this.activity = activity;
		this.gestureDetector = gestureDetector;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
