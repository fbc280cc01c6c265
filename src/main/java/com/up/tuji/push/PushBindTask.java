/*
 * Runnable that calls bindChannel on its notifier; onResponse posts it 3000 ms later to retry
 * binding.
 */
package com.up.tuji.push;

class PushBindTask implements Runnable {
	final PushNotifier notifier;
	
	PushBindTask(PushNotifier notifier) {
		this.notifier = notifier;
	}
	
	@Override
	public void run() {
		notifier.bindChannel();
	}

}
