/*
 * Adapts a ResponseListener reply into a ReverseGeocodeListener call. On a "success" reply, the
 * JSON is parsed by GeoUtils.parseHereAddresses and the result is passed on. Failed replies and
 * parse exceptions produce no callback; exceptions are only printed.
 */
package com.up.tuji.util;

import com.up.tuji.net.ResponseListener;
import com.up.tuji.obj.regeocode.HereAddress;

import java.util.List;

final class AddressResponseListener implements ResponseListener {
	final ReverseGeocodeListener listener;
	AddressResponseListener(ReverseGeocodeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(Object sender, int statusCode, Object response,
			Object userData) {
		try {
			String result = sender.toString();
			if ("success".equals(result)) {
				String json = response.toString();
				List<HereAddress> addresses = GeoUtils
						.parseHereAddresses(json);

				if (listener != null)
					listener.onAddressesReceived(addresses);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
