/*
 * Consumes every touch on the right menu without acting, so touches stop there instead of passing
 * to views behind it.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class OnRightMenuTouchListener implements View.OnTouchListener {

	private final MainActivity activity;

	OnRightMenuTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
