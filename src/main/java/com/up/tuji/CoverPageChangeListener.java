/*
 * Follows the watermark pager. Each selected page moves the dot indicator, and the editor is
 * marked edited when the page maps to a watermark other than the current one.
 */
package com.up.tuji;

import android.support.v4.view.ViewPager;

class CoverPageChangeListener implements ViewPager.OnPageChangeListener {

	final CoverEditActivity activity;
	
	CoverPageChangeListener(CoverEditActivity ac) {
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
		activity.updateDotSelection(position);
		// Positions wrap over the real watermark count, so with 3 watermarks position 7 maps to 1.
		// getRealCount must not return zero, or the modulo throws.
		if (position % activity.waterMarkAdapter.getRealCount() != activity.currentWaterMarkIndex) {
			activity.edited = true;
		}
	}
	
}
