/*
 * When the show animation ends, makes the main panel, wheel and backgroundGif views visible, then
 * redraws the markers with the panel shown.
 */
package com.up.tuji;

import android.view.View;
import android.view.animation.Animation;

class StoryShowAnimationListener implements Animation.AnimationListener {

	private final StoryActivity activity;

	StoryShowAnimationListener(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mainPanel.setVisibility(View.VISIBLE);
		activity.wheelView.setVisibility(View.VISIBLE);
		activity.backgroundGif.setVisibility(View.VISIBLE);
		activity.redrawMarkers();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
