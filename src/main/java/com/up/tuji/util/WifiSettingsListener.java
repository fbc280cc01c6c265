/*
 * Dialog click listener that opens the system Wi-Fi settings screen from the given activity on any
 * button; the action string is the value of Settings.ACTION_WIFI_SETTINGS.
 */
package com.up.tuji.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsListener implements
		android.content.DialogInterface.OnClickListener {
	final UploadManager manager;
	final Activity activity;

	WifiSettingsListener(UploadManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
}
