package com.up.tuji.traveledit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps the title at activity.titleTextSize characters and shows a counter such as "7/18".
 */
class TitleTextWatcher implements TextWatcher {
	final EditActivity activity;

	TitleTextWatcher(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int maxLen = activity.titleTextSize;
		int len = s.length();
		if (len > maxLen) {
			// Deleting here runs this watcher again, and that pass is within the cap.
			s.delete(maxLen, len);
			len = maxLen;
		}
		activity.titleHint.setText(len + "/" + maxLen);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
