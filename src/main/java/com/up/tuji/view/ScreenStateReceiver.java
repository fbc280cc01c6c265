package com.up.tuji.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the switcher's flipping while the screen is off and resumes it once the user unlocks.
 */
class ScreenStateReceiver extends BroadcastReceiver {

	final AutoImageSwitcher switcher;

	ScreenStateReceiver(AutoImageSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			switcher.userPresent = false;
			switcher.updateRunning2(true);
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			switcher.userPresent = true;
			switcher.updateRunning2(false);
		}
	}
}
