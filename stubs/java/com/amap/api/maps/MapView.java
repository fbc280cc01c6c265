/*
 * Screen positions come from one Web Mercator projection, which drawing, tap hit tests,
 * info-window layout and AMap's fit-to-bounds zoom all share, so a change to it moves all four
 * together; the lifecycle methods do nothing here, unlike AMap's MapView, which needs these calls
 * forwarded from its activity to create, run and release the map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;

/**
 * Stand-in for AMap's MapView, whose renderer is native code. It draws its AMap's lines and
 * markers in Web Mercator around the camera (no map tiles), shows the open info window above its
 * marker, and turns a tap into a marker click (the marker's info window opens unless the
 * listener says it handled the click), an info-window click or a map click.
 */
public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private Marker infoMarker;
	private View infoWindow;
	private float downX;
	private float downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Pixels across the whole world at the camera's zoom: 256 dp at zoom 0. */
	private double worldSize(float zoom) {
		return 256 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	private static double mercatorX(LatLng point) {
		return (point.longitude + 180) / 360;
	}

	private static double mercatorY(LatLng point) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private float screenX(LatLng point) {
		return (float) ((mercatorX(point) - mercatorX(map.target)) * worldSize(map.zoom) + getWidth() / 2.0);
	}

	private float screenY(LatLng point) {
		return (float) ((mercatorY(point) - mercatorY(map.target)) * worldSize(map.zoom) + getHeight() / 2.0);
	}

	private LatLng pointAt(float x, float y) {
		double size = worldSize(map.zoom);
		double mx = mercatorX(map.target) + (x - getWidth() / 2.0) / size;
		double my = mercatorY(map.target) + (y - getHeight() / 2.0) / size;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(latitude, mx * 360 - 180);
	}

	/**
	 * The zoom at which the bounds fill the view less the padding; NaN before the view has a size.
	 */
	float zoomToFit(LatLngBounds bounds, int padding) {
		double width = getWidth() - 2 * padding;
		double height = getHeight() - 2 * padding;
		if (width <= 0 || height <= 0) {
			return Float.NaN;
		}
		double spanX = (mercatorX(bounds.northeast) - mercatorX(bounds.southwest)) * worldSize(0);
		double spanY = (mercatorY(bounds.southwest) - mercatorY(bounds.northeast)) * worldSize(0);
		double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE, spanY > 0 ? height / spanY : Double.MAX_VALUE);
		return (float) (Math.log(scale) / Math.log(2));
	}

	void setInfoWindow(Marker marker, View window) {
		if (infoWindow != null) {
			removeView(infoWindow);
		}
		infoMarker = marker;
		infoWindow = null;
		if (marker != null && window != null) {
			// The window is a picture of the view: a tap anywhere on it is a click on the window.
			infoWindow = new FrameLayout(getContext()) {
				@Override
				public boolean onInterceptTouchEvent(MotionEvent ev) {
					return true;
				}
			};
			((FrameLayout) infoWindow).addView(window);
			infoWindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (map.onInfoWindowClickListener != null) {
						map.onInfoWindowClickListener.onInfoWindowClick(infoMarker);
					}
				}
			});
			addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	boolean isInfoWindowOf(Marker marker) {
		return infoMarker == marker;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (infoWindow != null) {
			// Centred above the marker's icon.
			int x = (int) screenX(infoMarker.getPosition()) - infoWindow.getMeasuredWidth() / 2;
			int y = (int) (screenY(infoMarker.getPosition()) - iconHeight(infoMarker) * infoMarker.getAnchorV())
					- infoWindow.getMeasuredHeight();
			infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
		}
	}

	private Bitmap icon(Marker marker) {
		ArrayList<BitmapDescriptor> icons = marker.getIcons();
		return icons.isEmpty() ? null : icons.get(0).getBitmap(getResources());
	}

	private int iconHeight(Marker marker) {
		Bitmap icon = icon(marker);
		return icon == null ? 0 : icon.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		for (Polyline line : map.polylines) {
			Path path = new Path();
			for (int i = 0; i < line.getPoints().size(); i++) {
				LatLng point = line.getPoints().get(i);
				if (i == 0) {
					path.moveTo(screenX(point), screenY(point));
				} else {
					path.lineTo(screenX(point), screenY(point));
				}
			}
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			paint.setPathEffect(line.isDottedLine() ? new DashPathEffect(new float[] {line.getWidth() * 2, line.getWidth() * 2}, 0) : null);
			canvas.drawPath(path, paint);
		}
		paint.setPathEffect(null);
		for (Marker marker : map.markers) {
			Bitmap icon = icon(marker);
			if (icon != null) {
				canvas.drawBitmap(icon, screenX(marker.getPosition()) - icon.getWidth() * marker.getAnchorU(),
						screenY(marker.getPosition()) - icon.getHeight() * marker.getAnchorV(), null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A drag or pinch never moves the camera in this stub, unlike AMap, whose map pans and
		// zooms under the finger: every event is consumed, and a lift farther than the touch slop
		// from the press is dropped.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
				tap(event.getX(), event.getY());
			}
			return true;
		}
		return true;
	}

	private void tap(float x, float y) {
		// The topmost (last added) marker whose icon is under the tap.
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			Bitmap icon = icon(marker);
			if (icon == null) {
				continue;
			}
			float left = screenX(marker.getPosition()) - icon.getWidth() * marker.getAnchorU();
			float top = screenY(marker.getPosition()) - icon.getHeight() * marker.getAnchorV();
			if (x >= left && x < left + icon.getWidth() && y >= top && y < top + icon.getHeight()) {
				if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
		if (map.onMapClickListener != null) {
			map.onMapClickListener.onMapClick(pointAt(x, y));
		}
	}
}
