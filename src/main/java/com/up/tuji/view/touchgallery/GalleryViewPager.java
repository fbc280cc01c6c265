package com.up.tuji.view.touchgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager of zoomable photos. While the front photo is zoomed in, a drag pans it, and the pager
 * turns the page only once the photo's edge has been reached. A pinch always goes to the photo.
 */
public class GalleryViewPager extends ViewPager {
	/**
	 * The front page's image, set by the adapter in setPrimaryItem.
	 */
	public TouchImageView currentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (currentView != null && ev.getPointerCount() > 1) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// dx > 0 is a drag to the right, which shows more of the photo's left side.
		if (currentView != null && currentView.canScrollHorizontally(-dx)) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
