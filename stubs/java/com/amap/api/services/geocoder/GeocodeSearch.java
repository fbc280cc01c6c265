// Stand-in for the AMap search SDK (com.amap.api.services): the geocoding client. Only what
// com.up.tuji.util.GeoUtils needs to compile; it sends no answer to its listener.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {
	public static final String GPS = "gps";
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
	}
}
