package com.up.tuji;

import android.view.KeyEvent;
import android.view.View;

class LoginNextKeyListener implements View.OnKeyListener {

	private final LoginActivity activity;

	LoginNextKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If the event is a key-up event on the d-pad center or "enter" button
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
			activity.signUpWithAccount();
			return true;
		}
		// Other keys, and the key-down of Enter, return false so the view handles them normally.
		return false;
	}

}
