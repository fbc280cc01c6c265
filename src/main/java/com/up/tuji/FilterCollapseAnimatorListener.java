/*
 * At the end of the collapse animation, sets FilterActivity's bottomBar height to 100 dp converted
 * to pixels and re-applies the params. The bar therefore ends at that exact size, whatever the
 * last animated frame produced.
 */
package com.up.tuji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.up.tuji.util.DensityUtils;

class FilterCollapseAnimatorListener extends AnimatorListenerAdapter {
    final FilterActivity activity;
    final ViewGroup.LayoutParams params;

    FilterCollapseAnimatorListener(FilterActivity activity, ViewGroup.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        params.height = DensityUtils.dpToPx(100);
        activity.bottomBar.setLayoutParams(params);
    }
}
