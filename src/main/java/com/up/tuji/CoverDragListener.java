/*
 * Lets the user drag the cover image inside CoverEditActivity, writing the new position straight
 * onto the activity's coverView. On ACTION_DOWN it records the view's current position in the
 * activity's offsetX/offsetY, along with the finger's position. Each ACTION_MOVE adds the finger's
 * travel since the down event to that start, clamps the result and marks the activity as edited.
 */
package com.up.tuji;

import android.view.MotionEvent;
import android.view.View;

class CoverDragListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    final CoverEditActivity activity;

    CoverDragListener(CoverEditActivity activity) {
        this.activity = activity;
        downX = 0;
        downY = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.offsetX = activity.coverView.getX();
                activity.offsetY = activity.coverView.getY();
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                activity.edited = true;
                float x = activity.offsetX + motionEvent.getX() - downX;
                float y = activity.offsetY + motionEvent.getY() - downY;
                // Keep each coordinate between minOffset and 0, upper bound first: with offsetX
                // -50, minOffsetX -200 and a +80 drag, x = 30 becomes 0; a -300 drag gives -350,
                // raised to -200.
                x = x < 0 ? x : 0;
                y = y < 0 ? y : 0;
                x = x > activity.minOffsetX ? x : activity.minOffsetX;
                y = y > activity.minOffsetY ? y : activity.minOffsetY;
                activity.coverView.setX(x);
                activity.coverView.setY(y);
                break;
        }
        return true;
    }
}
