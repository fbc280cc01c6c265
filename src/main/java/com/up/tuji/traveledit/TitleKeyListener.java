package com.up.tuji.traveledit;

import android.view.KeyEvent;
import android.view.View;

class TitleKeyListener implements View.OnKeyListener {
	final EditActivity activity;

	TitleKeyListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter saves the title on key-up; the key-down is consumed too, so no newline is typed.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.saveTitle();
			}
			return true;
		}
		return false;
	}
}
