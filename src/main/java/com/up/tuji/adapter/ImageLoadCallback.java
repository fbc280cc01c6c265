/*
 * Passed to TravelManager.showCover; when the cover bitmap is ready it shows the overlay that
 * TravelAdapter2.bindView hid on this bind.
 */
package com.up.tuji.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.up.tuji.util.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {
	final TravelAdapter2 adapter;
	final TravelViewHolder3 holder;

	ImageLoadCallback(TravelAdapter2 adapter, TravelViewHolder3 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onBitmapReady(Bitmap cover) {
		holder.overlayView.setVisibility(View.VISIBLE);
	}
}
