/*
 * Dialog button handler that opens the system Wi-Fi settings screen from TravelActivity, whichever
 * dialog or button triggered it.
 */
package com.up.tuji;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener {

	final TravelActivity activity;

	WifiSettingsListener(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent wifiSettingsIntent = new Intent(
				Settings.ACTION_WIFI_SETTINGS);
		activity.startActivity(wifiSettingsIntent);
	}

}
