package com.up.tuji.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches, preventing them for other views in the activity.
 */
class TFragmentTouchBlocker implements View.OnTouchListener
{
    /**
     * Attached to a view, this listener swallows every touch, so nothing beneath it reacts.
     */
    final TFragment owner;

    TFragmentTouchBlocker(TFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        // Returning true marks each event as consumed.
        return true;
    }
}
