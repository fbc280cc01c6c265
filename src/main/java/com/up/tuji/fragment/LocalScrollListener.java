/*
 * Reacts when the user starts a touch scroll on the local list. In edit mode it animates away the
 * row at position 0. In every case it then closes the edit menu.
 */
package com.up.tuji.fragment;

import android.widget.AbsListView;

class LocalScrollListener implements AbsListView.OnScrollListener
{
    final LocalFragment owner;

    LocalScrollListener(LocalFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstvisibleitem, int visibleitemcount, int totalitemcount)
    {
        //@@ do nothing.
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 当前为触摸滚动状态
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            if (owner.travelAdapter.isEditMode())
            {
                owner.wrapperAdapter.animateDismiss(0);
            }
            // The menu closes on every touch scroll, whether or not edit mode was on.
            owner.travelAdapter.closeEditMenu();
        }
    }
}
