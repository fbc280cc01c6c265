// Stand-in for the AMap search SDK (com.amap.api.services): a reverse geocoding request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	private LatLonPoint point;
	private float radius;
	private String latLonType;

	/**
	 * @param latLonType GeocodeSearch.GPS for WGS-84 input, GeocodeSearch.AMAP for GCJ-02
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
		this.latLonType = latLonType;
	}
}
