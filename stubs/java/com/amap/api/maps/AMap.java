package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap, the map object of a MapView, without map tiles: it keeps the
 * markers, lines and camera set on it, and its MapView draws them. Camera moves take effect at
 * once (animations are not played). One info window is shown at a time.
 */
public final class AMap implements Marker.InfoWindowHost {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
	}

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 20;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	/** AMap opens on Beijing at zoom 10. */
	LatLng target = new LatLng(39.90923, 116.397428);
	float zoom = 10;
	InfoWindowAdapter infoWindowAdapter;
	OnInfoWindowClickListener onInfoWindowClickListener;
	OnMapClickListener onMapClickListener;
	OnMarkerClickListener onMarkerClickListener;
	int mapTextZIndex;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/**
	 * Whether map labels are drawn over (higher) or under the app's overlays; this map has no
	 * labels.
	 */
	public void setMapTextZIndex(int zIndex) {
		mapTextZIndex = zIndex;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		view.invalidate();
		return polyline;
	}

	/**
	 * Removes every marker and line.
	 */
	public void clear() {
		markers.clear();
		polylines.clear();
		view.setInfoWindow(null, null);
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.bounds != null) {
			target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
					(update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
			float fit = view.zoomToFit(update.bounds, update.padding);
			if (!Float.isNaN(fit)) {
				zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
			}
		}
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		view.requestLayout();
		view.invalidate();
	}

	/**
	 * Moves the camera at once and then tells the callback, if any, that the move is done.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	@Override
	public void showInfoWindow(Marker marker) {
		if (!markers.contains(marker)) {
			return;
		}
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		view.setInfoWindow(marker, window);
	}

	@Override
	public void hideInfoWindow(Marker marker) {
		if (view.isInfoWindowOf(marker)) {
			view.setInfoWindow(null, null);
		}
	}

	@Override
	public void markerChanged() {
		view.invalidate();
	}
}
