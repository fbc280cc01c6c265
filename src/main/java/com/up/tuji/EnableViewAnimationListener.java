/*
 * Re-enables one held view when an animation ends, so that view takes input only after the
 * animation has finished.
 */
package com.up.tuji;

import android.view.View;
import android.view.animation.Animation;

class EnableViewAnimationListener implements Animation.AnimationListener {

	private final InitialActivity activity;
	private final View view;

	EnableViewAnimationListener(InitialActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end event acts, because start and repeat are left empty.
		view.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
