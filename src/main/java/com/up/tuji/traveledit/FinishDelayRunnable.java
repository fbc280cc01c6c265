/*
 * Calls the activity's superFinish when the task is executed.
 */
package com.up.tuji.traveledit;

class FinishDelayRunnable implements Runnable {
	final EditActivity activity;

	FinishDelayRunnable(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.superFinish();
	}
}
