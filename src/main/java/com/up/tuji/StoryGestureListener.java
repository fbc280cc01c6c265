/*
 * Gestures on StoryActivity's story view: every touch-down closes the text editor, and a single
 * tap or a large enough upward scroll switches to list mode.
 */
package com.up.tuji;

import android.view.GestureDetector;
import android.view.MotionEvent;

class StoryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final StoryActivity activity;

    StoryGestureListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        // v2 is distanceY, the previous y minus the current y, so it is positive when the finger
        // moves up; only steps of more than 15 px trigger list mode.
        if (v2 > 15) {
            activity.enterListMode();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        activity.enterListMode();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        activity.closeTextEditor();
        return false;
    }
}
