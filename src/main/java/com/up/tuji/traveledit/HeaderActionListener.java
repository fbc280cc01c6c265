package com.up.tuji.traveledit;

import android.view.View;

import com.up.tuji.R;

/**
 * The header's add button does what the add-day menu does. That menu has a click listener only
 * for local travels, so for the others the tap does nothing.
 */
class HeaderActionListener implements View.OnClickListener {
	final EditActivity activity;

	HeaderActionListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.menu_addday).performClick();
	}
}
