/*
 * After a travel load, closes the story when no travel came back, and otherwise refreshes its data
 * and closes the text editor; failures are ignored.
 */
package com.up.tuji;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.TravelCallback;

class StoryTravelCallback implements TravelCallback {

	private final StoryActivity activity;

	StoryTravelCallback(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Travel travel) {
		if (travel == null) {
			activity.finish();
		} else {
			activity.refreshData();
			activity.closeTextEditor();
		}
	}

	@Override
	public void onFailure() {

	}

}
