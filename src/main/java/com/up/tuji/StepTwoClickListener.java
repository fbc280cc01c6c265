/*
 * Advances the initial setup to step two, then disables the view it was built with so that view
 * cannot trigger again.
 */
package com.up.tuji;

import android.view.View;

class StepTwoClickListener implements View.OnClickListener {

	private final InitialActivity activity;
	private final View view;

	StepTwoClickListener(InitialActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.advanceStep(2);
		// The held view is disabled, which need not be the clicked v.
		view.setEnabled(false);
	}

}
