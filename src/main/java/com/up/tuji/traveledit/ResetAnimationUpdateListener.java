/*
 * Applies each frame of a float animation to the edit activity's title bar as its vertical
 * translation.
 */
package com.up.tuji.traveledit;

import android.animation.ValueAnimator;

/**
 * Moves the title bar along with the animated value.
 */
class ResetAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AnimatedRunnable runnable;

	ResetAnimationUpdateListener(AnimatedRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs Float values, such as those ValueAnimator.ofFloat gives. Any other type
		// throws ClassCastException.
		runnable.activity.titleBarView.setTranslationY((Float) animation.getAnimatedValue());
	}
}
