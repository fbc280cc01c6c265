/*
 * Saves the switch's checked state as the filter switch preference each time it changes, and does
 * nothing else.
 */
package com.up.tuji;

import android.widget.CompoundButton;

import com.up.tuji.util.HelpPrefs;

class OptimizeCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final OptimizeActivity activity;

	OptimizeCheckListener(OptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		HelpPrefs.getInstance().setFilterSwitch(checked);
	}

}
