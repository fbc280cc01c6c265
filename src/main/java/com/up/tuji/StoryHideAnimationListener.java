/*
 * Redraws the story's map markers once the hide animation ends, and does nothing on start or
 * repeat.
 */
package com.up.tuji;

import android.view.animation.Animation;

class StoryHideAnimationListener implements Animation.AnimationListener {

	private final StoryActivity activity;

	StoryHideAnimationListener(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.redrawMarkers();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
