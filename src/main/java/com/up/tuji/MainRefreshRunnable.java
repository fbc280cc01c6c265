/*
 * Updates the account badge on the main screen when run.
 */
package com.up.tuji;

class MainRefreshRunnable implements Runnable {

	private final MainActivity activity;

	MainRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateAccountBadge();
	}

}
