/*
 * Sets pendingRefresh when a finger lifts, for StoryScrollListener to act on at the next idle;
 * returning false leaves the touch to the list.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class StoryTouchTracker implements View.OnTouchListener {

	private final StoryActivity activity;
	
	StoryTouchTracker(StoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.pendingRefresh = true;
		}
		return false;
	}

}
