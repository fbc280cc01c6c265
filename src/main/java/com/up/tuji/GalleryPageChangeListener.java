package com.up.tuji;

import android.support.v4.view.ViewPager;

/**
 * Shows the caption of the scene whose page is selected.
 */
class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final GalleryActivity activity;

	GalleryPageChangeListener(GalleryActivity ac) {
		activity = ac;
	}

	@Override
	public void onPageSelected(int position) {
		activity.showCaption(position);
	}
}
