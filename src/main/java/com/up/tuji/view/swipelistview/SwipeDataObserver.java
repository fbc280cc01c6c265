/*
 * Registered on the adapter by SwipeListView.setAdapter. On each data change it first notifies the
 * swipe listener and then resets the touch handler's items, so the handler starts over with the
 * new data.
 */
package com.up.tuji.view.swipelistview;

import android.database.DataSetObserver;

class SwipeDataObserver extends DataSetObserver {

    final SwipeListView listView;

    SwipeDataObserver(SwipeListView swipeListView) {
        this.listView = swipeListView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        listView.fireDataChanged();
        listView.touchHandler.resetItems();
    }

}
