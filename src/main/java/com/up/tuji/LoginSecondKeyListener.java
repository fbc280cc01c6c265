/*
 * Submits sign-up when Enter or the D-pad centre key is released in its field and consumes that
 * key. Other keys and key-down events pass through.
 */
package com.up.tuji;

import android.view.KeyEvent;
import android.view.View;

class LoginSecondKeyListener implements View.OnKeyListener {

	final LoginActivity activity;

	LoginSecondKeyListener(LoginActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_UP makes one press call doSignUp once rather than on both down and
		// up.
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
			activity.doSignUp();
			return true;
		}
		return false;
	}

}
