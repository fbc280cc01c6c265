package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class TravelTouchListener implements View.OnTouchListener {

	final TravelActivity activity;

	TravelTouchListener(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every ACTION_DOWN hides the keyboard, while other actions pass through unconsumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.hideKeyboard();
			int[] location = new int[2];
			activity.mapView.getLocationInWindow(location);
			// consume the touch only while the map is scrolled above the window
			if (location[1] < 0) {
				return true;
			}
			return false;
		default:
			break;
		}
		return false;
	}
}
