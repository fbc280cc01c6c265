package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for AMap's MarkerOptions: what a marker is made with.
 */
public final class MarkerOptions {
	LatLng position;
	String title;
	float anchorU = 0.5f;
	float anchorV = 1f;
	final ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	boolean perspective;
	int period = 20;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/**
	 * The point of the icon that sits on the position, as fractions of its width and height.
	 */
	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		icons.clear();
		icons.add(icon);
		return this;
	}

	/**
	 * Whether the icon shrinks with distance on a tilted map (this map is never tilted).
	 */
	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	/**
	 * Frames an icon list is shown for, each (the map shows the first frame).
	 */
	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}
}
