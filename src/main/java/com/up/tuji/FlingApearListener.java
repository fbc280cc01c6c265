/*
 * Per-frame animator callback that moves a view along a fling path. The animated value scales the
 * stored rotation and X offset, moves the view upward by the scaled Y offset, and fades the view
 * near the end.
 */
package com.up.tuji;

import android.animation.ValueAnimator;
import android.view.View;

class FlingApearListener implements ValueAnimator.AnimatorUpdateListener {
    final InitialActivity activity;
    final View view;
    final float rotation, translateX, translateY;
    FlingApearListener(InitialActivity activity, final View view,
            final float rotation, final float translateX, final float translateY) {
        this.activity = activity;
        this.view = view;
        this.rotation = rotation;
        this.translateX = translateX;
        this.translateY = translateY;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setRotation(value * rotation);
        view.setTranslationX(value * translateX);
        // Negated, so a positive translateY moves the view up the screen.
        view.setTranslationY(-value * translateY);
        // Alpha stays clamped at 1 until the value passes 2/3 and then falls linearly: a value of
        // 0.8 gives 0.6, and a value of 1 gives 0.
        float alpha = -value * 3 + 3;
        if (alpha > 1.0)
            alpha = 1.0f;
        view.setAlpha(alpha);
    }
}
