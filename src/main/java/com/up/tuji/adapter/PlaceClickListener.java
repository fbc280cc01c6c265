/*
 * Reports a click on a compact item to the story adapter's listener as action code 0, passing the
 * holder's label view and the bound position.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class PlaceClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final CompactHolder item;
	final int position;

	PlaceClickListener(TravelStoryAdapter travelStoryAdapter, CompactHolder v,
			int p) {
		adapter = travelStoryAdapter;
		item = v;
		position = p;
	}

	@Override
	public void onClick(View x) {
		if (adapter.listener != null)
			adapter.listener.onItemClick(item.label, position,
					0, null);
	}

}
