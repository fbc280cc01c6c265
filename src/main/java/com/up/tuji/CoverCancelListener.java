/*
 * Dialog button handler that closes the cover editor with RESULT_CANCELED and never calls
 * saveTravel.
 */
package com.up.tuji;

import android.app.Activity;
import android.content.DialogInterface;

class CoverCancelListener implements DialogInterface.OnClickListener {

	final CoverEditActivity activity;
	
	CoverCancelListener(CoverEditActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The result is set before finish so the calling activity receives it.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
