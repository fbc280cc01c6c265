/*
 * On every frame, rotates the first four wheel views to their base angle minus the animator's
 * current value, e.g. base 30 and value 4.5 give 25.5 degrees. The animator must produce Float
 * values or the cast fails.
 */
package com.up.tuji.view.story;

import android.animation.ValueAnimator;

class WheelReverseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WheelView wheel;
    final int[] baseAngles;

    WheelReverseUpdateListener(WheelView wheel, int[] angles) {
        this.wheel = wheel;
        this.baseAngles = angles;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        for (int i = 0; i < 4; i++) {
            wheel.views[i].setRotation(baseAngles[i] - value);
        }
    }
}
