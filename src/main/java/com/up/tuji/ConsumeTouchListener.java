/*
 * Swallows every touch on the view it is attached to: onTouch reports each event as handled by
 * returning true, whatever its action.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final StoryActivity activity;

    ConsumeTouchListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
