/*
 * Runnable that makes the splash image visible, starts the given animation on it, and attaches a
 * SplashAnimationListener linked back to this starter, so the end handler can reach the activity.
 */
package com.up.tuji;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示启动图片并播放动画，动画结束由 SplashAnimationListener 处理
 */
class SplashAnimationStarter implements Runnable {
    final InitialActivity activity;
    final Animation animation;
    SplashAnimationStarter(InitialActivity _this, final Animation _animation) {
        this.activity = _this;
        this.animation = _animation;
    }
    public void run() {
        View image = activity.findViewById(R.id.initialSplashImage);
        image.setVisibility(View.VISIBLE);
        image.startAnimation(animation);
        // Setting the listener after startAnimation still works, because the view animation only
        // begins when the view next draws, after this method returns.
        animation.setAnimationListener(new SplashAnimationListener(this));
    }
}
