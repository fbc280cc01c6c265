package com.up.tuji.view.story;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * An AdapterView over a SpinnerAdapter that fills its whole measured space and keeps the views
 * of a layout pass in a ViewRecycler, so they can be put back by position.
 */
public abstract class AbsSpinner extends AdapterView<SpinnerAdapter> {

	SpinnerAdapter adapter;
	int widthMeasureSpec;
	int heightMeasureSpec;
	final ViewRecycler recycler = new ViewRecycler(this);
	private DataSetObserver dataSetObserver;

	public AbsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setWillNotDraw(false);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * A new adapter starts at its first item.
	 */
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}
		this.adapter = adapter;
		resetOldSelection();
		if (adapter != null) {
			oldItemCount = itemCount;
			itemCount = adapter.getCount();
			checkFocus();
			dataSetObserver = new AdapterDataSetObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
			int position = itemCount > 0 ? 0 : -1;
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			if (itemCount == 0) {
				checkSelectionChanged();
			}
		} else {
			checkFocus();
			resetList();
			checkSelectionChanged();
		}
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		setNextSelectedPositionInt(position);
		requestLayout();
		invalidate();
	}

	void resetList() {
		dataChanged = false;
		needSync = false;
		removeAllViewsInLayout();
		resetOldSelection();
		setSelectedPositionInt(-1);
		setNextSelectedPositionInt(-1);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
	}

	/**
	 * Puts every child into the recycler under its adapter position.
	 */
	void recycleAllViews() {
		for (int i = 0; i < getChildCount(); i++) {
			recycler.put(firstPosition + i, getChildAt(i));
		}
	}

	/**
	 * Adapter position of the visible child under the point, or -1.
	 */
	int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return firstPosition + i;
				}
			}
		}
		return -1;
	}

	/**
	 * Declared here so the ViewRecycler of this package can drop detached views.
	 */
	@Override
	protected void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}
}
