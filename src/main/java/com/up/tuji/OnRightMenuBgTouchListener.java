/*
 * Closes the right menu on any touch of its background and consumes the event so that nothing
 * behind it reacts.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class OnRightMenuBgTouchListener implements View.OnTouchListener {

	private final MainActivity activity;

	OnRightMenuBgTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideRightMenu();
		return true;
	}

}
