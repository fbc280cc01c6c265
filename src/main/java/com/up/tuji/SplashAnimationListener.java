/*
 * When the splash animation ends, this schedules DelayedStartRunnable two seconds later on a
 * Handler and, in the meantime, calls ensureThemeInstalled for theme indexes 0 through 3.
 */
package com.up.tuji;

import android.os.Handler;
import android.view.animation.Animation;

import com.up.tuji.util.ThemeManager;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashAnimationStarter starter;
    SplashAnimationListener(SplashAnimationStarter _this) {
        this.starter = _this;
    }
    public void onAnimationEnd(Animation animation) {
        // 2 秒后继续启动流程
        new Handler().postDelayed(new DelayedStartRunnable(this), 2000);
        ThemeManager.getInstance().ensureThemeInstalled(0, 0);
        ThemeManager.getInstance().ensureThemeInstalled(1, 0);
        ThemeManager.getInstance().ensureThemeInstalled(2, 0);
        ThemeManager.getInstance().ensureThemeInstalled(3, 0);
    }
    public void onAnimationRepeat(Animation animation) {}
    public void onAnimationStart(Animation animation) {}
}
