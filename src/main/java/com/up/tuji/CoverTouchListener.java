/*
 * On each touch-down it moves focus to touchView and hides the soft keyboard of the title field.
 * It returns false, so the touch still reaches the view's own handling.
 */
package com.up.tuji;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CoverTouchListener implements View.OnTouchListener {

	final CoverEditActivity activity;

	CoverTouchListener(CoverEditActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchView.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(activity.titleEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		default:
			break;
		}
		return false;
	}
}
