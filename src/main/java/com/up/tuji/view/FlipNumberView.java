/*
 * Lays out a horizontal row of digitCount non-interactive FlipViews that share one page scheme,
 * where a page shows the value pageCount minus its page number. Each digit except the last has a
 * listener that moves the next digit in the array whenever it flips, so a change to digits[0]
 * ripples along the row. resetDigits puts every digit at value 0, and getCurrentPage reads the
 * value of digits[0].
 */
package com.up.tuji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.up.tuji.R;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.view.flipview.FlipView;

public class FlipNumberView extends LinearLayout {
	private int digitCount = 3;
	private int currentValue;

	private int digitWidth;
	private int digitHeight;

	private FlipView[] digits;

	int[] pageResIds = new int[] { R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg2 };
	/**
	 * Page number that stands for value 0; a digit's value is pageCount minus its current page.
	 */
	int pageCount = 1000;

	public FlipNumberView(Context context) {
		super(context);
		initDigits(context, null);
	}

	public FlipNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDigits(context, attrs);
	}
	
	public FlipNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDigits(context, attrs);
	}

	private void initDigits(Context context, AttributeSet attrs) {
		this.currentValue = 0;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		digitWidth = DensityUtils.dpToPx(45.0F);
		digitHeight = DensityUtils.dpToPx(60.0F);

		digits = new FlipView[digitCount];

		// Views are added from the last index down, so digits[digitCount - 1] is leftmost and
		// digits[0] rightmost.
		for (int i = digitCount; i > 0; i--) {
			digits[i - 1] = new FlipView(context);
			addView(digits[i - 1], digitWidth, digitHeight);
			digits[i - 1].setAdapter(new FlipNumberAdapter(this, context));
			digits[i - 1].setEnabled(false);
		}

		// digits[i] drives digits[i + 1], its left neighbour; the leftmost digit has no listener.
		for (int i = 0; i < digitCount - 1; i++) {
			final FlipView flipView = digits[i + 1];
			digits[i].setOnFlipListener(new FlipNumberListener(this, flipView));
		}

		resetDigits();
	}

	/**
	 * Moves every digit to page pageCount, which getCurrentPage reads as 0.
	 */
	public void resetDigits() {
		this.currentValue = 0;
		for (int j = 0; j < this.digitCount; j++) {
			digits[j].flipTo(pageCount);
		}
	}

	public int getCurrentPage() {
		return pageCount - this.digits[0].getCurrentPage();
	}
}
