/*
 * Task posted from UPActivity.onPause that asks the application to refresh its main-process state.
 */
package com.up.tuji;

class DelayedAppRunnable implements Runnable {

	final UPActivity activity;

	DelayedAppRunnable(UPActivity ac) {
		activity = ac;
	}

	@Override
	public void run() {
		TujiApp.getInstance().refreshMainProcess();
	}
}
