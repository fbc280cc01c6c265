/*
 * Click handler for an end item that hides firstFadeView with GONE and shows hiddenView in its
 * place. It never calls the adapter's listener.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final EndViewHolder item;

	ToggleClickListener(TravelStoryAdapter travelStoryAdapter, EndViewHolder v) {
		adapter = travelStoryAdapter;
		item = v;
	}

	@Override
	public void onClick(View v) {
		item.firstFadeView.setVisibility(View.GONE);
		item.hiddenView.setVisibility(View.VISIBLE);
	}
}
