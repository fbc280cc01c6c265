/*
 * Runnable that calls TravelActivity.updateSelectedMarker when run, so the marker update can be
 * posted to run later.
 */
package com.up.tuji;

class TravelRefreshRunnable implements Runnable {

	final TravelActivity activity;

	TravelRefreshRunnable(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public void run() {
		activity.updateSelectedMarker();
	}

}
