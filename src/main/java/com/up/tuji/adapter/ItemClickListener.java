/*
 * Forwards a cover click to the list adapter's listener with the clicked view, index, position and
 * the row holder, in that order.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * bind to cover
 */
class ItemClickListener implements OnClickListener {

	final TravelListAdapter adapter;
	private TravelViewHolder holder;
	private int position;
	private int index;

	public ItemClickListener(TravelListAdapter travelListAdapter,
			TravelViewHolder item, int index, int p) {
		adapter = travelListAdapter;
		holder = item;
		position = p;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(v, index, position, holder);
		}
	}

}
