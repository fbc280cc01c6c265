/*
 * Frame used as the header cell for date groups in TravelImageAdapter. It measures its width as
 * the grid's inner width, so a header in one column is laid out across the whole row, while the
 * two blank cells after it fill the remaining columns. It also stores an int header id through a
 * getter and setter.
 */
package com.up.tuji.travelcreate;

import android.content.Context;
import android.widget.FrameLayout;

public class HeaderFrameLayout extends FrameLayout {
    
    private int headerId;
    
    final TravelImageAdapter adapter;
    
    public HeaderFrameLayout(TravelImageAdapter travelImageAdapter, Context context) {
	super(context);
	adapter = travelImageAdapter;
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
	// Children added without their own layout params fill the frame in both directions.
	return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    public int getHeaderId() {
	return headerId;
    }    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// The width is the grid's measured width minus its left and right padding, and the incoming
	// mode is kept. For example, 1080 px with 30 px padding on each side gives 1020 px. The height
	// spec passes through unchanged.
	super.onMeasure(MeasureSpec.makeMeasureSpec(adapter.gridView.getMeasuredWidth() - adapter.gridView.getPaddingLeft() - adapter.gridView.getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)),
		heightMeasureSpec);
    }

    public void setHeaderId(int headerId) {
	this.headerId = headerId;
    }    

}
