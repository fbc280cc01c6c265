/*
 * Reports a share click on an expanded scene to the story adapter's listener as action code 1,
 * with shareView and a fixed position of 0.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final ExpandedSceneHolder holder;

	ShareClickListener(TravelStoryAdapter travelStoryAdapter,
			ExpandedSceneHolder s) {
		adapter = travelStoryAdapter;
		holder = s;
	}

	@Override
	public void onClick(View x) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(holder.shareView, 0,
					1, null);
		}
	}
}
