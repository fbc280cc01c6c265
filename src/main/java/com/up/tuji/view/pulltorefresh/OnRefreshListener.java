package com.up.tuji.view.pulltorefresh;

import android.view.View;

/**
 * Told when the user pulls the list down past its header (refresh) or up past its footer (load
 * more). Either ends with PullToRefreshBase.onRefreshComplete().
 */
public interface OnRefreshListener<V extends View> {
	void onRefresh(PullToRefreshBase<V> refreshView);

	void onLoadMore(PullToRefreshBase<V> refreshView);
}
