/*
 * Hides the keyboard and consumes the key when Enter or the D-pad centre key goes down; every
 * other key passes through.
 */
package com.up.tuji;

import android.view.KeyEvent;
import android.view.View;

class TravelKeyListener implements View.OnKeyListener {

	final TravelActivity activity;

	TravelKeyListener(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so the matching key-up is reported as not consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				activity.hideKeyboard();
				return true;
			}
		}
		return false;
	}
}
