/*
 * A frame layout that wraps full-width rows placed in the grid: the cover header, foot-mark
 * headers and day headers. It measures them across the grid's whole content width rather than the
 * width the grid offers a single cell.
 */
package com.up.tuji.traveledit;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class HeaderLayout extends FrameLayout {
	private int headerId;

	final TravelEditAdapter adapter;
	
	public HeaderLayout(TravelEditAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// -1 is MATCH_PARENT in both directions, so children added without params fill the frame.
		return new LayoutParams(-1, -1);
	}

	public int getHeaderId() {
		return headerId;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a 1080 px grid with 20 px padding on each side gives 1040 px. The incoming
		// measure mode is kept; only the size is replaced.
		int width = adapter.gridView.getMeasuredWidth()
				- adapter.gridView.getPaddingLeft() - adapter.gridView.getPaddingRight();

		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
				heightMeasureSpec);
	}

	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}
}
