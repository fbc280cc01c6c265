/*
 * Receives the looked-up address for a map marker. A non-empty address becomes both the marker
 * title and the foot mark's address, and the info window is shown only when that marker is the
 * selected one.
 */
package com.up.tuji;

import android.text.TextUtils;

import com.amap.api.maps.model.Marker;
import com.up.taghere.domain.metadata.FootMark;
import com.up.tuji.util.AddressCallback;

class MarkerAddressCallback implements AddressCallback {

	final TravelActivity activity;
	final Marker marker;
	final FootMark mark;

	MarkerAddressCallback(TravelActivity ac, Marker m, FootMark fm) {
		activity = ac;
		marker = m;
		mark = fm;
	}

	@Override
	public void onResult(String address, Object extra) {
		// A null or empty result leaves the marker and foot mark unchanged.
		if (!TextUtils.isEmpty(address)) {
			marker.setTitle(address);
			mark.setAddress(address);

			if (activity.selectedMarker != null
					&& activity.selectedMarker.equals(marker)) {
				marker.showInfoWindow();
			}
		}
	}
}
