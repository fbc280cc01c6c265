/*
 * When the fling animator ends, this hands the view and its frame animation to the activity's
 * floatItem and then restarts the frame animation.
 */
package com.up.tuji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class FlingStartListener extends AnimatorListenerAdapter {
    final InitialActivity activity;
    final View view;
    final AnimationDrawable drawable;
    FlingStartListener(InitialActivity activity, final View view, final AnimationDrawable drawable) {
        this.activity = activity;
        this.view = view;
        this.drawable = drawable;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.floatItem(view, drawable);
        // AnimationDrawable.start does nothing while the animation is running, so stopping it
        // first makes it restart from its first frame.
        drawable.stop();
        drawable.start();
    }
}
