/*
 * When the thumbnail list comes to rest after a finger lift, calls smoothScrollToPosition(100, 0)
 * on it; the pendingRefresh flag it reads is set by StoryTouchTracker.
 */
package com.up.tuji;

import it.sephiroth.android.library.widget.AbsHListView;

class StoryScrollListener implements AbsHListView.OnScrollListener {

	private final StoryActivity activity;
	
	StoryScrollListener(StoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		if (scrollState == AbsHListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (activity.pendingRefresh) {
				activity.thumbList.smoothScrollToPosition(100, 0);
			}
			// The flag is cleared on every idle, so only the first idle after a lift scrolls the
			// list.
			activity.pendingRefresh = false;
        }
	}

}
