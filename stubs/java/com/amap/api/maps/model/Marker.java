package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for AMap's Marker: a point on the map with an icon, a title and an info window. Its
 * map draws it and shows its info window.
 */
public final class Marker {

	/**
	 * What the map does for a marker's info window.
	 */
	public interface InfoWindowHost {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		void markerChanged();
	}

	private final InfoWindowHost host;
	private final MarkerOptions options;
	private Object object;

	public Marker(InfoWindowHost host, MarkerOptions options) {
		this.host = host;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public void setTitle(String title) {
		options.title = title;
	}

	/**
	 * Null: markers here are made without a snippet.
	 */
	public String getSnippet() {
		return null;
	}

	public void setIcon(BitmapDescriptor icon) {
		options.icon(icon);
		host.markerChanged();
	}

	public void setIcons(ArrayList<BitmapDescriptor> icons) {
		options.icons.clear();
		options.icons.addAll(icons);
		host.markerChanged();
	}

	/**
	 * The icon's frames (the map draws the first).
	 */
	public ArrayList<BitmapDescriptor> getIcons() {
		return options.icons;
	}

	public float getAnchorU() {
		return options.anchorU;
	}

	public float getAnchorV() {
		return options.anchorV;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
