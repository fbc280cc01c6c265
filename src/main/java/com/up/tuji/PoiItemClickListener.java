/*
 * Handles a tap in the POI result list: a row that has a location finishes the search with it, and
 * other rows start a new POI search.
 */
package com.up.tuji;

import android.view.View;
import android.widget.AdapterView;

import com.up.tuji.adapter.LocationItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

	private final POISearchActivity activity;

	PoiItemClickListener(POISearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		LocationItem item = activity.resultAdapter.getItem(position);
		if (item.location != null) {
			activity.finishWithLocation(item.name, item.location);
		} else {
			// Without a location, the row's name becomes the address and is joined to its district
			// by one space to form the search keyword.
			activity.poiAddress = item.name;
			activity.keyword = item.district + " " + activity.poiAddress;
			if (!"".equals(activity.keyword)) {
				activity.startPoiSearch();
			}
		}
	}

}
