/*
 * Supplies PullToRefreshBase with its ListView and with the two checks it runs before a drag may
 * open the top or bottom spinner row.
 */
package com.up.tuji.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The ListView takes the XML attributes; its id is
 * android.R.id.list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		// An empty list has no rows to scroll, so it counts as being at both ends.
		if (listView.getCount() == 0) {
			return true;
		}
		View first = listView.getChildAt(0);
		// Ready only when item 0 is laid out and its top sits at or below the top padding, so
		// nothing is scrolled off above it.
		return listView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int last = listView.getCount() - 1;
		if (last < 0) {
			return true;
		}
		// Children hold visible rows only: with 10 items and first visible 6, item 9 is child 3.
		View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
		// Ready when the last item is on screen and its bottom lies inside the bottom padding.
		return listView.getLastVisiblePosition() == last && lastChild != null
				&& lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
