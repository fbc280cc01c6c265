/*
 * On every frame, rotates the first four wheel views to their base angle plus the animator's
 * current value, e.g. base 30 and value 4.5 give 34.5 degrees. The animator must produce Float
 * values or the cast fails.
 */
package com.up.tuji.view.story;

import android.animation.ValueAnimator;

class WheelForwardUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WheelView wheel;
    final int[] baseAngles;

    WheelForwardUpdateListener(WheelView wheel, int[] angles) {
        this.wheel = wheel;
        this.baseAngles = angles;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        for (int i = 0; i < 4; i++) {
            wheel.views[i].setRotation(baseAngles[i] + value);
        }
    }
}
