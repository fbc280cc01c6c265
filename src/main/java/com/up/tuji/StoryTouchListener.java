/*
 * Touch listener for StoryActivity that hides the like button on every touch event and consumes it
 * by returning true, so the view's own onTouchEvent does not run.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class StoryTouchListener implements View.OnTouchListener {
    final StoryActivity activity;

    StoryTouchListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideLikeButton();
        return true;
    }
}
