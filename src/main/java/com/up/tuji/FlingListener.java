/*
 * Turns a fast leftward fling, with horizontal velocity below -1500, into a move to the activity's
 * next stage. It never consumes flings or scrolls, because both return false.
 */
package com.up.tuji;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {

	final InitialActivity activity;
	
	FlingListener(InitialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (velocityX < -1500) {
			activity.nextStage();
		}
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
}
