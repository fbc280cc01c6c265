/*
 * Gesture callbacks built by SceneTouchListener that report a scene's taps and long presses to the
 * story adapter's listener, reading view, position and scene from that touch listener.
 */
package com.up.tuji.adapter;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

class SceneGestureListener extends SimpleOnGestureListener {

	final SceneTouchListener touchListener;
	final TravelStoryAdapter adapter;

	SceneGestureListener(SceneTouchListener sceneTouchListener,
			TravelStoryAdapter travelStoryAdapter) {
		touchListener = sceneTouchListener;
		adapter = travelStoryAdapter;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (touchListener.adapter.listener != null) {
			// A long press reports code 8 with a list holding the scene, the motion event and the
			// longPressed flag, in that order.
			List<Object> data = new ArrayList<Object>();
			data.add(touchListener.scene);
			data.add(e);
			data.add(touchListener.longPressed);
			touchListener.adapter.listener.onItemClick(touchListener.view,
					touchListener.position, 8, data);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (touchListener.adapter.listener != null) {
			touchListener.adapter.listener.onItemClick(touchListener.view,
					touchListener.position, 7,
					touchListener.scene);
		}
		// Returning true consumes the tap even when no listener is set.
		return true;
	}
}
