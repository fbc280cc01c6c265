package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.DistrictData;

import java.io.IOException;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch, answering from the app's district table
 * (DistrictData) in place of AMap's servers: a point is named after the nearest district. As
 * with the real SDK, the answer comes later, on the main thread, with code 0 on success.
 */
public class GeocodeSearch {
	/** The query's point is GCJ-02 (AMap's). */
	public static final String AMAP = "autonavi";
	/** The query's point is WGS-84. */
	public static final String GPS = "gps";
	/** The SDK's code for a search the service could not answer. */
	private static final int ERROR_NO_ANSWER = 27;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				int code = 0;
				try {
					result = new RegeocodeResult(regeocode(query));
				} catch (IOException e) {
					code = ERROR_NO_ANSWER;
				}
				if (listener != null) {
					listener.onRegeocodeSearched(result, code);
				}
			}
		});
	}

	private RegeocodeAddress regeocode(RegeocodeQuery query) throws IOException {
		double latitude = query.point.getLatitude();
		double longitude = query.point.getLongitude();
		if (!GPS.equals(query.latLonType)) {
			double[] wgs = DistrictData.gcj02ToWgs84(latitude, longitude);
			latitude = wgs[0];
			longitude = wgs[1];
		}
		DistrictData.District d = DistrictData.nearest(context, latitude, longitude);
		if (d == null) {
			return new RegeocodeAddress("", "", "", "");
		}
		return new RegeocodeAddress(d.province, d.city, d.district, d.address());
	}
}
