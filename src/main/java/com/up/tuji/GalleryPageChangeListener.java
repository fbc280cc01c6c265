package com.up.tuji;

import android.support.v4.view.ViewPager;

/**
 * Shows the caption of the scene whose page is selected.
 */
class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

	final GalleryActivity activity;

	GalleryPageChangeListener(GalleryActivity ac) {
		activity = ac;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.showCaption(position);
	}
}
