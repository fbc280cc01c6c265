/*
 * Forwards a click on an end item to the story adapter's listener with the item's bound position,
 * and is ignored while no listener is set.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final EndViewHolder item;
	final int position;

	DeleteClickListener(TravelStoryAdapter travelStoryAdapter, EndViewHolder v,
			int p) {
		adapter = travelStoryAdapter;
		item = v;
		position = p;
	}

	@Override
	public void onClick(View x) {
		// Reports code 11 with actionButton.
		if (adapter.listener != null)
			adapter.listener.onItemClick(item.actionButton, position,
					11, null);
	}

}
