/*
 * Keeps the story note within the activity's length limit and, after each edit, shows the count as
 * "used/max" in the hint view.
 */
package com.up.tuji;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

class NoteLengthWatcher implements TextWatcher {

	private final StoryActivity activity;
	
	NoteLengthWatcher(StoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		int length = editable.length();
		try {
			// Limit counts GBK bytes, two per character unit
			while ((length = editable.toString().getBytes("GBK").length) > (activity.maxTextLength << 1)) {
				// Trims about half the excess bytes, as characters, from the end and then measures
				// again. With a limit of 10 and 21 bytes, one character goes. Removing a two-byte
				// character frees two bytes.
				editable.delete(editable.length() - ((length - (activity.maxTextLength << 1) + 1) >> 1), editable.length());
			}
			// Rounds the byte count up to units, so 15 ASCII bytes give 8, shown as "8/10".
			length = (length + 1) >> 1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If GBK is unavailable, length is still the character count, and this step clamps the
		// text by characters instead.
		if (length > activity.maxTextLength) {
			editable.delete(activity.maxTextLength, editable.length());
			length = activity.maxTextLength;
		}
		activity.hintView.setText(length + "/" + activity.maxTextLength);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
