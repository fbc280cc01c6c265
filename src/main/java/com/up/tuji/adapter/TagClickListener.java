/*
 * Forwards a click on an end item to the story adapter's listener with the item's bound position,
 * and skips the call when no listener is set.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class TagClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final EndViewHolder item;
	final int position;

	TagClickListener(TravelStoryAdapter travelStoryAdapter, EndViewHolder v,
			int p) {
		adapter = travelStoryAdapter;
		item = v;
		position = p;
	}

	@Override
	public void onClick(View x) {
		// Reports code 10 with actionButton.
		if (adapter.listener != null)
			adapter.listener.onItemClick(item.actionButton, position,
					10, null);

	}

}
