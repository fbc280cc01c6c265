/*
 * Passes touches to the gesture detector only in mode 0 and while the gallery's selection is
 * neither the first nor the last scene.
 */
package com.up.tuji;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class StoryGestureTouchListener implements View.OnTouchListener {

	private final StoryActivity activity;
	private final GestureDetector gestureDetector;
	
	StoryGestureTouchListener(StoryActivity activity, GestureDetector gestureDetector) {
		this.activity = activity;
		this.gestureDetector = gestureDetector;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int position = activity.gallery.getSelectedItemPosition();
		// With 5 scenes, positions 1 to 3 qualify; in any other case returning false leaves the
		// touch to the view.
		if (activity.mode == 0 && position > 0
				&& position < activity.sceneAdapter.getCount() - 1) {
			return gestureDetector.onTouchEvent(event);
		} else {
			return false;
		}
	}

}
