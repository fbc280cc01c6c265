/*
 * Runs after the version guide finishes: it sets the sliding menu's above-content touch mode to 1,
 * hides guideLayout and removes the guide fragment.
 */
package com.up.tuji;

import android.view.View;

class MainMenuCloseRunnable implements Runnable {

	final MainVersionCallback owner;

	MainMenuCloseRunnable(MainVersionCallback ownerCallback) {
		owner = ownerCallback;
	}

	@Override
	public void run() {
		owner.activity.slidingMenu
				.setTouchModeAbove(1);
		owner.activity.guideLayout.setVisibility(View.GONE);
		owner.activity.removeFragment(owner.callback);
	}
}
