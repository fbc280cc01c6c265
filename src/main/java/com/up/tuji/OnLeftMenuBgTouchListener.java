/*
 * Closes the left menu on any touch of its background and consumes the event so that nothing
 * behind it reacts.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class OnLeftMenuBgTouchListener implements View.OnTouchListener {

	private final MainActivity activity;

	OnLeftMenuBgTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideLeftMenu();
		return true;
	}

}
