/*
 * Lays out a page holding one full-size centred child layout, which starts with a row of two
 * equal-weight SlopeLineViews and takes further children through getChildLayout. When the page is
 * shifted horizontally, every child but that row moves in a parallax that peaks mid-way and grows
 * with the child's index; setParentWidth should be called first, as the shift is measured against
 * the container width.
 */
package com.up.tuji.view.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class StoryPage extends RelativeLayout {
	
	private SlopeLineView leftLine;
	private SlopeLineView rightLine;
	private ViewGroup lineContainer;
	/**
	 * Stays -1 in the shift formula until setParentWidth is called.
	 */
	private int parentWidth = -1;
	private boolean shiftChild = true;
	private RelativeLayout childLayout;
	
	public StoryPage(Context context) {
		this(context, null);
	}

	public StoryPage(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	public StoryPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		childLayout = new RelativeLayout(context);
		childLayout.setGravity(Gravity.CENTER);
		LinearLayout ll = new LinearLayout(context);
		childLayout.addView(ll, -1, -1);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		leftLine = new SlopeLineView(context);
		leftLine.setPointX(1);
		rightLine = new SlopeLineView(context);
		rightLine.setPointX(0);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -1);
		llp.weight = 1;
		ll.addView(leftLine, llp);
		ll.addView(rightLine, llp);
		lineContainer = ll;
		childLayout.setClipChildren(false);
		addView(childLayout, -1, -1);
	}
	
	public RelativeLayout getChildLayout() {
		return childLayout;
	}
	
	public SlopeLineView getLeftLine() {
		return leftLine;
	}
	
	public SlopeLineView getRightLine() {
		return rightLine;
	}
	
	@Override
	public void offsetLeftAndRight(int offset) {
		super.offsetLeftAndRight(offset);
		if (!shiftChild) return;
		int width = getMeasuredWidth();
		int left = getLeft();
		// Example: width 400, parentWidth 600 and left 300 give shift (400-600)/2+300=200, max
		// 200, half 200, offsetX (200-0)/5=40, so the child at index 1 goes to setX(52).
		int shift = (width - parentWidth) / 2 + left;
		int half = width / 2;
		int max = Math.abs(shift) > width ? width : Math.abs(shift);
		// parallax offset of the children, pointing the same way as the page shift
		int offsetX = (half - Math.abs(half - max)) / 5;
		if (shift < 0) offsetX = -offsetX;
		for (int i = childLayout.getChildCount() - 1; i >= 0; i--) {
			View child = childLayout.getChildAt(i);
			if (child != lineContainer) {
				child.setX((int) (offsetX * (1 + i * 0.3)));
			}
		}
	}
	
	public void setPaddingBottom(int spacing) {
		super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), spacing);
	}
	
	public void setParentWidth(int parent) {
		this.parentWidth = parent;
	}
	
	public void setShiftChild(boolean shiftChild) {
		this.shiftChild = shiftChild;
	}

	/**
	 * Moves only the child layout vertically; the page itself stays in place.
	 */
	@Override
	public void setY(float y) {
		childLayout.setY(y);
	}

}
