/*
 * On enter, d-pad center or numpad enter, saves the edited text and then closes the text editor.
 */
package com.up.tuji;

import android.view.KeyEvent;
import android.view.View;

class StoryKeyListener implements View.OnKeyListener {

	private final StoryActivity activity;
	
	StoryKeyListener(StoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// There is no action check, so key down and key up both run this; returning false lets the
		// view still handle the key.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				|| (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
			activity.saveEditedText();
			activity.closeTextEditor();
		}
		return false;
	}

}
