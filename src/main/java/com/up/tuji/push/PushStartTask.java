/*
 * Runnable posted by scheduleStart that starts push work with the key read from AppConfig, skipped
 * when PushBindPrefs already records a successful bind.
 */
package com.up.tuji.push;

import com.baidu.android.pushservice.PushManager;
import com.up.tuji.util.AppConfig;

class PushStartTask implements Runnable {
	final PushNotifier notifier;
	
	PushStartTask(PushNotifier notifier) {
		this.notifier = notifier;
	}
	
	@Override
	public void run() {
		String apiKey = (String)AppConfig.getValue(notifier.context, "push_api_key");
		if (!PushBindPrefs.isBound(notifier.context.getApplicationContext())) {
			PushManager.startWork(notifier.context, 0, apiKey);
		}
	}

}
