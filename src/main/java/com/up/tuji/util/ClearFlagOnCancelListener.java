/*
 * Resets the owning UpdateManager's checking flag when a dialog is cancelled, so another update
 * check can start.
 */
package com.up.tuji.util;

import android.content.DialogInterface;

class ClearFlagOnCancelListener implements DialogInterface.OnCancelListener {
	ClearFlagOnCancelListener(final UpdateManager owner) {
		this.owner = owner;
	}

	private final UpdateManager owner;

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.checking = false;
	}
}
