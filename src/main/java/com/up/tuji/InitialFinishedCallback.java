/*
 * When the initial guide reports it is finished, waits 300 ms and then opens MainActivity through
 * OpenMainRunnable.
 */
package com.up.tuji;

import android.os.Handler;

import com.up.tuji.fragment.GuideFinishListener;

class InitialFinishedCallback implements GuideFinishListener {

	final InitialActivity activity;

	InitialFinishedCallback(InitialActivity ac) {
		activity = ac;
	}

	@Override
	public void onFinished() {
		// new Handler() binds to the calling thread's Looper, so onFinished must run on a thread
		// that has one.
		Handler handler = new Handler();
		handler.postDelayed(new OpenMainRunnable(this), 300);
	}
}
