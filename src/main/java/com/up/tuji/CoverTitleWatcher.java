/*
 * Caps the cover title at ten characters and marks the editor edited when the text differs from
 * the travel's stored title. It then passes the title to the watermark adapter and shows a counter
 * such as 7/10.
 */
package com.up.tuji;

import android.text.Editable;
import android.text.TextWatcher;

class CoverTitleWatcher implements TextWatcher {

	final CoverEditActivity activity;

	CoverTitleWatcher(CoverEditActivity ac) {
		activity = ac;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.length();
		
		int maxLen = 10;
		if (len > maxLen) {
			int endselection = maxLen;
			// Deleting from the Editable runs the watcher again, and on that pass the length is
			// 10, so nothing more is cut. For example, 13 characters become 10 and the hint reads
			// 10/10.
			s.delete(endselection, s.length());
			len = endselection;
		}
		String title = s.toString();
		if (title != null && !title.equals(activity.travel.getTitle())) {
			activity.edited = true;
		}
		
		activity.waterMarkAdapter.setTitle(title);
		
		StringBuilder sb = new StringBuilder();
		sb.append(len);
		sb.append("/");
		sb.append(10);
		activity.titleEditHint.setText(sb.toString());
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
