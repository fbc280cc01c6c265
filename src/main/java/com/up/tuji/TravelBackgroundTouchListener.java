/*
 * Any touch on the background hides the share frame and is consumed, so the view's own touch
 * handling never sees it.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class TravelBackgroundTouchListener implements View.OnTouchListener {

	final TravelActivity activity;

	TravelBackgroundTouchListener(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideShareFrame();
		return true;
	}
}
