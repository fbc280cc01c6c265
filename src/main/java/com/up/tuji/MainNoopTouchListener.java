package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class MainNoopTouchListener implements View.OnTouchListener {

	private final MainActivity activity;

	MainNoopTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch so nothing reaches the view's own handling.
		return true;
	}

}
