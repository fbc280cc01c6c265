/*
 * Consumes every touch on its view and does nothing else, keeping touches from reaching views
 * underneath.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class StoryConsumeTouchListener2 implements View.OnTouchListener {

	private final StoryActivity activity;

	StoryConsumeTouchListener2(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
