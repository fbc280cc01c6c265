/*
 * Listener given an end item that acts only when the animation ends, casting hiddenView's
 * background to AnimationDrawable. That background must therefore be a frame animation, or the
 * cast throws ClassCastException.
 */
package com.up.tuji.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Once the view animation ends, starts the hidden view's frame animation.
 */
class FrameAnimationListener implements AnimationListener {

	final TravelStoryAdapter adapter;
	final EndViewHolder item;

	FrameAnimationListener(TravelStoryAdapter travelStoryAdapter,
			EndViewHolder v) {
		adapter = travelStoryAdapter;
		item = v;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		((AnimationDrawable) item.hiddenView.getBackground()).start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
