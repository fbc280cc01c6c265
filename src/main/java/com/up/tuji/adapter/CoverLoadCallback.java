/*
 * Bitmap callback for a travel list row that shows the row's cover overlay once the cover is
 * ready, and ignores the bitmap itself.
 */
package com.up.tuji.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.up.tuji.util.BitmapCallback;

class CoverLoadCallback implements BitmapCallback {

	final TravelListAdapter adapter;
	final TravelViewHolder holder;

	CoverLoadCallback(TravelListAdapter travelListAdapter, TravelViewHolder item) {
		adapter = travelListAdapter;
		holder = item;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		holder.coverOverlay.setVisibility(View.VISIBLE);
	}
}
