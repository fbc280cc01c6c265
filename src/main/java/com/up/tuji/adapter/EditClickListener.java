/*
 * Reports a click on an expanded scene to the story adapter's listener as action code 4, passing
 * the holder's editView and the bound position, and does nothing without a listener.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class EditClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final ExpandedSceneHolder holder;
	final int position;

	EditClickListener(TravelStoryAdapter travelStoryAdapter,
			ExpandedSceneHolder s, int p) {
		adapter = travelStoryAdapter;
		holder = s;
		position = p;
	}

	@Override
	public void onClick(View x) {
		if (adapter.listener != null)
			adapter.listener.onItemClick(holder.editView, position,
					4, null);
	}

}
