/*
 * Resets the owning UpdateManager's checking flag when any dialog button is pressed; the button
 * index is ignored.
 */
package com.up.tuji.util;

import android.content.DialogInterface;

class ClearFlagOnClickListener implements DialogInterface.OnClickListener {
	ClearFlagOnClickListener(final UpdateManager owner) {
		this.owner = owner;
	}

	private final UpdateManager owner;

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.checking = false;
	}
}
