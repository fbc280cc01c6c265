/*
 * Applies a resolved address to a travel that still has no title. It stores the address, builds a
 * title text from the travel, shows the title in the activity and saves it through the travel
 * manager.
 */
package com.up.tuji.traveledit;

import android.text.TextUtils;

import com.up.tuji.util.AddressCallback;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;
import com.up.tuji.client.metadata.Travel;

class TravelTitleCallback implements AddressCallback {
	final EditActivity activity;
	final Travel travel;
	
	TravelTitleCallback(EditActivity activity, Travel travel) {
		this.activity = activity;
		this.travel = travel;
	}
	
	@Override
	public void onResult(String address, Object data) {
		if(data != null && data instanceof Travel) {
			// Matching by id ignores results meant for a different travel.
			if(((Travel)data).getTravelId() == travel.getTravelId()) {
				if(!TextUtils.isEmpty(address)) {
					// An existing title is never overwritten, including one set while the lookup
					// was running.
					if(TextUtils.isEmpty(travel.getTitle())){
						travel.setAddress(address);
						String title = TravelTextGenerator.getInstance().getAddressText(travel);
						travel.setTitle(title);
						activity.setTitleSpan(title);
						TravelManager.getInstance().setTravelTitle(travel.getTravelId(), title);
					}
				}
			}
		}
	}

}
