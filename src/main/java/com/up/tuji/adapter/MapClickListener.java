/*
 * Reports a map click on an expanded scene to the story adapter's listener as action code 13, with
 * mapView and a fixed position of 0.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class MapClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final ExpandedSceneHolder holder;

	MapClickListener(TravelStoryAdapter travelStoryAdapter, ExpandedSceneHolder s) {
		adapter = travelStoryAdapter;
		holder = s;
	}

	@Override
	public void onClick(View x) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(holder.mapView, 0,
					13, null);
		}
	}
}
