/*
 * At the end of the expand animation, sets FilterActivity's listContainer height to the
 * filter_height dimension in pixels and re-applies the params. The final size is thus pinned to
 * that resource value, whatever the last frame produced.
 */
package com.up.tuji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class FilterExpandAnimatorListener extends AnimatorListenerAdapter {
    final FilterActivity activity;
    final ViewGroup.LayoutParams params;

    FilterExpandAnimatorListener(FilterActivity activity, ViewGroup.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        params.height = activity.getResources().getDimensionPixelSize(R.dimen.filter_height);
        activity.listContainer.setLayoutParams(params);
    }
}
