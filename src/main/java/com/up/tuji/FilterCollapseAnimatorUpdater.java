/*
 * On each animation frame, copies the animator's current value into the held params' height and
 * re-applies them to FilterActivity's bottomBar, so the bar's layout changes frame by frame.
 */
package com.up.tuji;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class FilterCollapseAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FilterActivity activity;
    final ViewGroup.LayoutParams params;

    FilterCollapseAnimatorUpdater(FilterActivity activity, ViewGroup.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator, such as one from ValueAnimator.ofInt; a float
        // animator would throw ClassCastException.
        params.height = (Integer) animation.getAnimatedValue();
        activity.bottomBar.setLayoutParams(params);
    }
}
