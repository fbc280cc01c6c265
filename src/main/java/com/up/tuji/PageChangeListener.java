/*
 * Tells ThemeActivity which ViewPager page became selected, so it highlights that page's
 * indicator.
 */
package com.up.tuji;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ThemeActivity activity;

	PageChangeListener(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.highlightIndicator(position);
	}

}
