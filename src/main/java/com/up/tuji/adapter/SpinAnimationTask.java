/*
 * Runnable that spins the expanded scene's edit icon around its center without end.
 */
package com.up.tuji.adapter;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class SpinAnimationTask implements Runnable {

	final TravelStoryAdapter adapter;
	final ExpandedSceneHolder holder;

	SpinAnimationTask(TravelStoryAdapter travelStoryAdapter,
			ExpandedSceneHolder s) {
		adapter = travelStoryAdapter;
		holder = s;
	}

	@Override
	public void run() {
		// Ten full turns (3600 degrees) over 5000 ms with a linear interpolator gives 720 degrees
		// per second, pivoting at the view's center.
		RotateAnimation animation = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(5000);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);

		holder.editView.startAnimation(animation);
	}
}
