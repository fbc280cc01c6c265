/*
 * On a travel selection, ignores the travel itself, copies the audio id from the audio fragment
 * and marks that a result is requested.
 */
package com.up.tuji;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.fragment.OnTravelSelectedListener;

class TravelSelectCallback implements OnTravelSelectedListener {

	private final AudioActivity activity;

	TravelSelectCallback(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTravelSelected(Travel travel) {
		activity.audioId = activity.audioFragment.getAudioId();
		activity.resultRequested = true;
	}

}
