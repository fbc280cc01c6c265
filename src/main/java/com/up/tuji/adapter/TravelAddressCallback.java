/*
 * Address lookup callback that, for a travel with no title, builds a title from the resolved
 * address and applies it to the travel, the expanded holder and TravelManager.
 */
package com.up.tuji.adapter;

import android.text.TextUtils;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.AddressCallback;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;

class TravelAddressCallback implements AddressCallback {

	final TravelStoryAdapter adapter;
	final Travel travel;
	final ExpandedSceneHolder holder;

	TravelAddressCallback(TravelStoryAdapter travelStoryAdapter,
			Travel travel, ExpandedSceneHolder s) {
		adapter = travelStoryAdapter;
		this.travel = travel;
		holder = s;
	}

	@Override
	public void onResult(String address, Object object) {
		if (object != null && object instanceof Travel) {
			Travel obTravel = (Travel) object;
			long id = obTravel.getTravelId();

			// Results for another travel id, or with an empty address, are ignored, and a travel
			// that already has a title keeps it.
			if (travel != null && id == travel.getTravelId()
					&& !TextUtils.isEmpty(address)) {
				if (TextUtils.isEmpty(travel.getTitle())) {
					// The address is set first, so it is already on the travel when getAddressText
					// runs.
					travel.setAddress(address);
					String title = TravelTextGenerator.getInstance()
							.getAddressText(travel);

					travel.setAddress(address);
					travel.setTitle(title);

					adapter.setTitleText(holder, title);

					TravelManager.getInstance().setTravelTitle(
							travel.getTravelId(), title);
				}
			}
		}
	}
}
