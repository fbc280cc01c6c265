/*
 * Runnable that, when run, follows the splash listener back to its starter's activity and calls
 * initOnLaunch there.
 */
package com.up.tuji;

class DelayedStartRunnable implements Runnable {
    final SplashAnimationListener listener;
    DelayedStartRunnable(SplashAnimationListener _this) {
        listener = _this;
    }
    public void run() {
        listener.starter.activity.initOnLaunch();
    }
}
