package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ActionClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final EndViewHolder item;
	final int position;

	ActionClickListener(TravelStoryAdapter travelStoryAdapter, EndViewHolder v,
			int p) {
		adapter = travelStoryAdapter;
		item = v;
		position = p;
	}

	@Override
	public void onClick(View x) {
		if (adapter.listener != null) {
			// Reports action code 12 with actionButton as the view, no matter which view was
			// clicked.
			adapter.listener.onItemClick(item.actionButton, position,
					12, null);
		}

	}

}
