/*
 * Applies a resolved address to one map marker and its foot mark, refreshing the marker's info
 * window if that marker is the selected one.
 */
package com.up.tuji;

import android.text.TextUtils;

import com.amap.api.maps.model.Marker;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.util.AddressCallback;

class StoryAddressCallback implements AddressCallback {

	private final StoryActivity activity;
	private final Marker marker;
	private final FootMark footMark;

	StoryAddressCallback(StoryActivity activity, Marker marker, FootMark footMark) {
		this.activity = activity;
		this.marker = marker;
		this.footMark = footMark;
	}

	@Override
	public void onResult(String selected, Object obj) {
		if (!TextUtils.isEmpty(selected)) {
			marker.setTitle(selected);
			footMark.setAddress(selected);
			// Calling showInfoWindow again makes an open window show the new title, while an
			// unselected marker gets only the new title.
			if (activity.selectedMarker != null && activity.selectedMarker.equals(marker)) {
				marker.showInfoWindow();
			}
		}
	}

}
