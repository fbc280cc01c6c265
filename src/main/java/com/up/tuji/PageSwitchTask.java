/*
 * Switches the activity to guide page 1, 2 or 3. It points splashView at that page's view and
 * calls that page's playGuideStage or refreshProgress step. It then records the stage, shows the
 * view and clears the transitioning flag.
 */
package com.up.tuji;

import android.view.View;

class PageSwitchTask implements Runnable {

	final InitialActivity activity;
	final int page;
	
	PageSwitchTask(InitialActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void run() {
		// Any other page leaves splashView unchanged, yet stage is still set to it and the
		// previous view is made visible.
		switch (page) {
		case 1:
			activity.splashView = activity.firstGuideView;
			activity.playGuideStage1();
			break;
		case 2:
			activity.splashView = activity.secondGuideView;
			activity.playGuideStage2();
			break;
		case 3:
			activity.splashView = activity.thirdGuideView;
			activity.refreshProgress();
			break;
		}
		activity.stage = page;
		activity.splashView.setVisibility(View.VISIBLE);
		activity.transitioning = false;
	}
	
}
