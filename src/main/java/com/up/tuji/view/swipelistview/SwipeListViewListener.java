/*
 * Callbacks a SwipeListView forwards from its touch handler, covering each row's swipe steps,
 * clicks, selection and dismissals plus scroll, touch, close and data events for the whole list.
 * SwipeListView's fire methods skip position-based calls for INVALID_POSITION. getActionType lets
 * the receiver choose a row's action, and -1 is used instead when no listener is set.
 */
package com.up.tuji.view.swipelistview;

public interface SwipeListViewListener {

    void onStartOpen(int position);

    void onSwipeProgress(int position, float progress);

    void onOpened(int position, int toPosition, boolean toSide);

    void onClosed(int position);

    void onStartClose(int position, boolean toSide);

    void onChoiceChanged(int position, boolean selected);

    void onListScrolled();

    void onListTouch();

    void onListClosed();
	
	void onStartOpenBack(int position, boolean toSide);

    int getActionType(int position);

    void onClickFrontView();

    void onClickBackView(int position, boolean toSide);

    void onDismiss(int[] dismissPositions);

    void onDataChanged();

}
