package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's PoiItem: a named place and its point (GCJ-02).
 */
public class PoiItem {
	private final LatLonPoint point;
	private final String title;

	public PoiItem(LatLonPoint point, String title) {
		this.point = point;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
