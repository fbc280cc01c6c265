/*
 * When a dialog button is pressed, dismisses the owner's current dialog and then starts the APK
 * download through the owner.
 */
package com.up.tuji.util;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(final UpdateManager owner) {
		this.owner = owner;
	}

	private final UpdateManager owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		owner.downloadApk();
	}
}
