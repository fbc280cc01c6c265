package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings: which controls and gestures the map offers. This map draws no
 * controls and knows no gestures but a tap, so the settings are only kept.
 */
public final class UiSettings {
	boolean zoomControlsEnabled = true;
	boolean scaleControlsEnabled;
	boolean tiltGesturesEnabled = true;
	boolean rotateGesturesEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
