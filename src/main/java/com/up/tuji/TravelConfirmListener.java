/*
 * Dialog button handler that uploads the given travel through TravelActivity.uploadTravel, passing
 * the flag chosen when the listener was built.
 */
package com.up.tuji;

import android.content.DialogInterface;

import com.up.taghere.domain.metadata.Travel;

class TravelConfirmListener implements DialogInterface.OnClickListener {

	final TravelActivity activity;
	final boolean flag;
	final Travel travel;

	TravelConfirmListener(TravelActivity ac, Travel t, boolean b) {
		activity = ac;
		travel = t;
		flag = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.uploadTravel(travel, flag);
	}
}
