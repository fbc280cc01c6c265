/*
 * Delayed task from InitialFinishedCallback that starts MainActivity, using the owning callback's
 * activity as the context.
 */
package com.up.tuji;

import android.content.Intent;

class OpenMainRunnable implements Runnable {

	final InitialFinishedCallback owner;

	OpenMainRunnable(InitialFinishedCallback ownerCallback) {
		owner = ownerCallback;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(owner.activity, MainActivity.class);
		owner.activity.startActivity(intent);
	}

}
