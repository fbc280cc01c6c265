/*
 * Touch listener that feeds each event to a GestureDetector. Its SceneGestureListener turns taps
 * and long presses into listener calls using this object's scene, position, view and longPressed
 * fields.
 */
package com.up.tuji.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.up.tuji.client.metadata.Scene;

class SceneTouchListener implements OnTouchListener {

	final TravelStoryAdapter adapter;
	public Scene scene;
	boolean longPressed = false;
	public int position;
	private GestureDetector gestureDetector;
	View view;

	public SceneTouchListener(TravelStoryAdapter travelStoryAdapter, Scene s,
			int p, View v) {
		this(travelStoryAdapter, s, p, v, false);
	}

	public SceneTouchListener(TravelStoryAdapter travelStoryAdapter, Scene s,
			int p, View v, boolean lp) {
		adapter = travelStoryAdapter;
		longPressed = false;
		scene = s;
		position = p;
		view = v;
		longPressed = lp;
		// Marks the view long-clickable and builds the detector with the adapter's context.
		view.setLongClickable(true);
		gestureDetector = new GestureDetector(travelStoryAdapter.context,
				new SceneGestureListener(this, travelStoryAdapter));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as is, so the event is consumed only when the detector
		// handles it.
		return gestureDetector.onTouchEvent(event);
	}
}
