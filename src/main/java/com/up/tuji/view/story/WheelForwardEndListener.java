/*
 * When a forward wheel animation ends, sets each of the first four wheel views to its base angle
 * plus 10 degrees. It pairs with the forward update listener, which applies base plus the animated
 * value while the animation runs, so views and baseAngles must each hold at least four entries.
 */
package com.up.tuji.view.story;

import android.animation.Animator;

class WheelForwardEndListener implements Animator.AnimatorListener {
    final WheelView wheel;
    final int[] baseAngles;

    WheelForwardEndListener(WheelView wheel, int[] angles) {
        this.wheel = wheel;
        this.baseAngles = angles;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        for (int i = 0; i < 4; i++) {
            wheel.views[i].setRotation(baseAngles[i] + 10);
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }
}
