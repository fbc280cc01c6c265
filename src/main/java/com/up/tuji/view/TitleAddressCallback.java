package com.up.tuji.view;

import android.text.TextUtils;

import com.up.tuji.util.AddressCallback;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;

/**
 * Replaces the placeholder title with one made from the resolved travel address, and keeps it as
 * the travel's title.
 */
class TitleAddressCallback implements AddressCallback {
	final WaterMarkView view;

	TitleAddressCallback(WaterMarkView view) {
		this.view = view;
	}

	@Override
	public void onResult(String address, Object data) {
		if (!TextUtils.isEmpty(address)) {
			view.travel.setAddress(address);
			String title = TravelTextGenerator.getInstance().buildLocationText(address);
			view.titleView.setText(title);
			TravelManager.getInstance().setTravelTitle(view.travel.getTravelId(), title);
		}
	}
}
