/*
 * Builds one child per adapter position, lays them out left to right, and rebuilds them when the
 * adapter's data change. The library's list instead keeps views only for the positions in view and
 * recycles the rest, so this stub holds every row at once.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Stand-in for HListView (it.sephiroth's horizontal ListView). It makes one child per adapter
 * position, each as wide as it measures and as high as the list, and lays them out left to right;
 * when the adapter's data change, each position's old view is given back to the adapter for
 * reuse when its view type is the same.
 */
public class HListView extends AbsHListView {
	private final ArrayList<Integer> viewTypes = new ArrayList<Integer>();
	private int pendingSelection = -1;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		removeAllViewsInLayout();
		viewTypes.clear();
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillChildren();
	}

	/**
	 * Scrolls the item at position (clamped to the list) to the left edge, at the next layout.
	 */
	public void setSelection(int position) {
		pendingSelection = position;
		requestLayout();
	}

	/**
	 * An old view is handed back to getView only at the same index and view type, not through the
	 * library's pool of scrapped views.
	 */
	private void fillChildren() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			int type = adapter.getItemViewType(i);
			View child = adapter.getView(i, old != null && viewTypes.get(i) == type ? old : null, this);
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				ViewGroup.LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
			}
			if (i < viewTypes.size()) {
				viewTypes.set(i, type);
			} else {
				viewTypes.add(type);
			}
		}
		while (getChildCount() > count) {
			removeViewInLayout(getChildAt(count));
			viewTypes.remove(count);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int contentWidth = 0;
		int contentHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec;
			if (params.height >= 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(heightSize,
						params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
								? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			}
			child.measure(widthSpec, heightSpec);
			contentWidth += child.getMeasuredWidth();
			contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		int scroll = getScrollX();
		if (pendingSelection >= 0 && getChildCount() > 0) {
			scroll = getChildAt(Math.min(pendingSelection, getChildCount() - 1)).getLeft() - getPaddingLeft();
			pendingSelection = -1;
		}
		scrollTo(clampScroll(scroll), 0);
		reportScroll();
	}
}
