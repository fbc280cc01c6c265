/*
 * Stores the selected travel on the story activity, replacing the previous one, a null travel
 * included.
 */
package com.up.tuji;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.fragment.OnTravelSelectedListener;

class StoryTravelSetter implements OnTravelSelectedListener {

	private final StoryActivity activity;

	StoryTravelSetter(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTravelSelected(Travel travel) {
		activity.travel = travel;
	}

}
