package com.up.tuji.traveledit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.up.tuji.util.HelpPrefs;

/**
 * Once the title bar is back in place, the drag tips are shown if they never were.
 */
class ResetAnimationListener extends AnimatorListenerAdapter {
	final AnimatedRunnable runnable;

	ResetAnimationListener(AnimatedRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		runnable.activity.titleBarView.setTranslationY(0);
		if (!HelpPrefs.getInstance().hasShown("drag_tips")) {
			runnable.activity.showDragTips();
		}
	}
}
