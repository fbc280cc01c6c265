/*
 * Confirm button handler that sets RESULT_OK, saves the travel through the activity and closes the
 * editor.
 */
package com.up.tuji;

import android.app.Activity;
import android.content.DialogInterface;

class CoverSaveConfirmListener implements DialogInterface.OnClickListener {

	final CoverEditActivity activity;
		
	CoverSaveConfirmListener(CoverEditActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The result is set before finish so the caller receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.saveTravel();
		activity.finish();
	}
}
