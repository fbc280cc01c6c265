/*
 * Consumes every touch on the view it is attached to by returning true, so the touch goes no
 * further.
 */
package com.up.tuji.fragment;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener
{
    final GuidePageChangeListener owner;

    GuideTouchListener(GuidePageChangeListener owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
