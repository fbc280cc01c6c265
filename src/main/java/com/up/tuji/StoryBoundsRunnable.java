/*
 * Animates the map camera to fit the given bounds, with 10 pixels of padding, over 1000
 * milliseconds and without a completion callback.
 */
package com.up.tuji;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;

class StoryBoundsRunnable implements Runnable {

	private final StoryActivity activity;
	private final LatLngBounds bounds;

	StoryBoundsRunnable(StoryActivity activity, LatLngBounds bounds) {
		this.activity = activity;
		this.bounds = bounds;
	}

	@Override
	public void run() {
		activity.map.animateCamera(CameraUpdateFactory
				.newLatLngBounds(bounds, 10), 1000, null);
	}

}
