/*
 * Shows import progress on InitialActivity: each report refreshes the imported and city counts
 * from TravelManager, then step 2 writes the percentage and step 4 shows the location view with
 * 100%.
 */
package com.up.tuji;

import android.widget.TextView;

import com.up.tuji.util.TravelManager;

class ProgressListener implements com.up.tuji.util.ProgressListener {

	final InitialActivity activity;
	final TextView stepCountView;
	final TextView totalCountView;
	final TextView percentView;
	
	ProgressListener(InitialActivity activity, TextView stepCountView, TextView totalCountView, TextView percentView) {
		this.activity = activity;
		this.stepCountView = stepCountView;
		this.totalCountView = totalCountView;
		this.percentView = percentView;
	}
	
	@Override
	public void onProgress(int step, int progress) {
		stepCountView.setText(String.valueOf(TravelManager.getInstance().getImportedCount()));
		totalCountView.setText(String.valueOf(TravelManager.getInstance().getCityCount()));
		// Only steps 2 and 4 touch the percent view; other steps update just the counts.
		switch (step) {
		case 2:
			// A progress of 0 leaves the old text in place, so no "0%" is ever written.
			if (progress > 0) {
				percentView.setText(progress + "%");
			}
			break;
		case 4:
			activity.showLocationView();
			percentView.setText("100%");
			break;
		}
	}
	
}
