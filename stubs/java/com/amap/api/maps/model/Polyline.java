package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for AMap's Polyline: a line its map draws through points.
 */
public final class Polyline {
	private final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public float getWidth() {
		return options.width;
	}

	public int getColor() {
		return options.color;
	}

	public boolean isDottedLine() {
		return options.dotted;
	}

	public float getZIndex() {
		return options.zIndex;
	}
}
