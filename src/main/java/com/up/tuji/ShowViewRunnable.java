/*
 * Makes the travel pager visible and starts rightInAnimation on it.
 */
package com.up.tuji;

import android.view.View;

class ShowViewRunnable implements Runnable {

	final TravelActivity activity;

	ShowViewRunnable(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public void run() {
		// Visibility is set first so the animation plays on a shown view.
		activity.pager.setVisibility(View.VISIBLE);
		activity.pager.startAnimation(activity.rightInAnimation);
	}

}
