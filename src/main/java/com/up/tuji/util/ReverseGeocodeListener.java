/*
 * Extends the AMap geocode search listener with a callback that receives lists of parsed
 * addresses.
 */
package com.up.tuji.util;

import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.up.tuji.obj.regeocode.HereAddress;

import java.util.List;

public interface ReverseGeocodeListener extends OnGeocodeSearchListener {
	public void onAddressesReceived(List<HereAddress> addresses);
}
