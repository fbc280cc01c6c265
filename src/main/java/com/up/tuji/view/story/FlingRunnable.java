/*
 * Animates gallery scrolling frame by frame: fling or startScroll sets up a Scroller and posts
 * this runnable. Each run reads the scroller's new x, moves the gallery by the change since the
 * last x, and posts itself again while the motion lasts. When the steps get small or stop, it
 * snaps the gallery to an item or settles it into slots, and reports the idle scroll state. It
 * reads and writes gallery fields directly (downTouchPosition, shouldStopFling, scrollState).
 */
package com.up.tuji.view.story;

import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.up.tuji.util.DensityUtils;

class FlingRunnable implements Runnable {
	final StoryGallery gallery;
	Scroller scroller;
	private int lastX;

	public FlingRunnable(StoryGallery gallery) {
		this.gallery = gallery;
		scroller = new Scroller(gallery.getContext(), new DecelerateInterpolator());
	}

	private void cancelPending() {
		gallery.removeCallbacks(this);
	}

	static void endFling(FlingRunnable runnable, boolean flag) {
		runnable.finishScroll(flag);
	}

	private void finishScroll(boolean flag) {
		scroller.forceFinished(true);
		if (flag) {
			gallery.scrollIntoSlots();
		}
	}

	public void fling(int velocity) {
		if (velocity != 0) {
			cancelPending();
			// A negative velocity makes x decrease, so starting at Integer.MAX_VALUE leaves room
			// inside the 0..MAX_VALUE bounds passed below; positive flings start from 0.
			if (velocity < 0) {
				lastX = Integer.MAX_VALUE;
			} else {
				lastX = 0;
			}
			scroller.fling(lastX, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			gallery.post(this);
		}
	}

	public void stop(boolean flag) {
		gallery.removeCallbacks(this);
		finishScroll(flag);
	}

	public void startScroll(int distance) {
		if (distance != 0) {
			cancelPending();
			lastX = 0;
			// The scroller moves toward -distance because run() applies lastX - newX, so the
			// summed steps equal +distance; duration grows with the dp length, e.g. 100 dp lasts
			// 100*3+100 = 400 ms.
			scroller.startScroll(0, 0, -distance, 0, Math.abs(DensityUtils.pxToDp(distance)) * 3 + 100);
			gallery.post(this);
		}
	}

	@Override
	public void run() {
		// With no items nothing can move, so the scroller is stopped and the gallery settled.
		if (gallery.itemCount == 0) {
			finishScroll(true);
		} else {
			gallery.shouldStopFling = false;
			Scroller scroller1 = scroller;
			boolean more = scroller1.computeScrollOffset();
			int newX = scroller1.getCurrX();
			// Positive when x decreased, e.g. lastX 0 and newX -30 give a step of 30.
			int delta = lastX - newX;
			// Clamp each step to less than one visible width
			if (delta > 0) {
				gallery.downTouchPosition = gallery.isRtl ? gallery.firstPosition + gallery.getChildCount() - 1 : gallery.firstPosition;
				delta = Math.min(gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - 1, delta);
			} else {
				gallery.getChildCount();
				gallery.downTouchPosition = gallery.isRtl ? gallery.firstPosition : gallery.firstPosition + gallery.getChildCount() - 1;
				delta = Math.max(-(gallery.getWidth() - gallery.getPaddingRight() - gallery.getPaddingLeft() - 1), delta);
			}
			gallery.trackMotionScroll(delta);
			// Posts again only while the scroller is running, shouldStopFling was not set during
			// trackMotionScroll, and the step is over 10 px; otherwise it hands off to snapping.
			if (more && !gallery.shouldStopFling && Math.abs(delta) > 10) {
				lastX = newX;
				gallery.post(this);
			} else {
				lastX = newX;
				if (delta == 0) {
					finishScroll(true);
				} else {
					gallery.snapToItem(delta >= 0 ? false : true);
				}
			}
			// A last step under 5 px reports scroll state 0 to the listener, with a null view
			// argument.
			if (Math.abs(delta) < 5) {
				gallery.scrollState = 0;
				if (null != gallery.onScrollListener) {
					gallery.onScrollListener.onScrollStateChanged(null, 0);
				}
			}
		}
	}
}
