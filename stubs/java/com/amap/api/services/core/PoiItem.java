// Stand-in for the AMap search SDK (com.amap.api.services): one point of interest.
package com.amap.api.services.core;

public class PoiItem {
	private String poiId;
	private LatLonPoint point;
	private String title;
	private String snippet;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}
}
