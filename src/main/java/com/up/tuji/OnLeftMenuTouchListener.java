/*
 * Consumes every touch on the left menu without acting, so touches stop there instead of passing
 * to views behind it.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class OnLeftMenuTouchListener implements View.OnTouchListener {

	private final MainActivity activity;

	OnLeftMenuTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
