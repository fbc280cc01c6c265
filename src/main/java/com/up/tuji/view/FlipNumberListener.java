/*
 * Links a digit's flips to its neighbouring digit, flipping that neighbour to the page derived
 * from this digit's page.
 */
package com.up.tuji.view;

import com.up.tuji.view.flipview.FlipListener;
import com.up.tuji.view.flipview.FlipView;

class FlipNumberListener implements FlipListener {
	
	final FlipNumberView flipNumber;
	final FlipView flipView;
	
	FlipNumberListener(FlipNumberView flipNumber, FlipView flipView) {
		this.flipNumber = flipNumber;
		this.flipView = flipView;
	}

	// Carries the flip over to the next higher digit
	@Override
	public void onFlippedToPage(FlipView flipnumberview, int v, long v1) {
		// A digit's value is pageCount minus its page, and the neighbour shows that value divided
		// by 10. With pageCount 1000 and v = 977, delta is 23, so newDigit = 1000 - 23 / 10 = 998,
		// which is value 2; no flip happens if the neighbour is already there.
		int delta = flipNumber.pageCount - v;
		
		int newDigit = flipNumber.pageCount - (delta / 10);
		
		if (newDigit == flipView.getCurrentPage()) {
			return;
		}
		
		flipView.smoothFlipTo(newDigit);
	}
}
