/*
 * Starts resolving the activity's foot mark location when it lacks an address or, inside China,
 * has no POIs, and sends the results to a PoiSearchResultCallback.
 */
package com.up.tuji;

import android.text.TextUtils;

import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.TravelManager;

class PoiSearchRunnable implements Runnable {

	/**
	 * Package-visible so that the result callback can reach the activity.
	 */
	final POISearchActivity activity;

	PoiSearchRunnable(POISearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(activity.footMark.getAddress())
				|| (GeoUtils.isInChina(activity.footMark.getLocation()) && (activity.footMark.getPois() == null || activity.footMark.getPois().length == 0))) {
			TravelManager.getInstance().resolveFootMarkLocation(
					activity.footMark, activity.isLocal, new PoiSearchResultCallback(this));
		}
	}

}
