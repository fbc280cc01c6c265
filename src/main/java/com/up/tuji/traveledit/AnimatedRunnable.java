/*
 * Animates the activity's start position from its current value back to zero. Both the update and
 * the lifecycle events go to reset listeners that receive this runnable.
 */
package com.up.tuji.traveledit;

import android.animation.ValueAnimator;

import com.up.tuji.util.DensityUtils;

class AnimatedRunnable implements Runnable {
	final EditActivity activity;
	
	AnimatedRunnable(EditActivity editActivity) {
		this.activity = editActivity;
	}
	
	@Override
	public void run() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(
				activity.startPosition, 0);
		valueAnimator.addListener(new ResetAnimationListener(this));
		valueAnimator.addUpdateListener(new ResetAnimationUpdateListener(this));
		// The duration grows with distance: a start position that converts to 100 dp runs for 300
		// ms.
		valueAnimator.setDuration(
				DensityUtils.pxToDp(activity.startPosition) + 200);
		valueAnimator.start();
	}
}
