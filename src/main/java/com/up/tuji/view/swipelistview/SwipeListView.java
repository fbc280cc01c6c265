/*
 * List view whose rows have a front and a back view that can be swiped apart. It reads swipe
 * settings from XML attributes, passes them to a SwipeTouchListener and installs that as its touch
 * and scroll listener. onInterceptTouchEvent decides for each gesture who gets the events: a
 * horizontal move past the slop marks a swipe and later events go to the handler, while a vertical
 * one lets the list scroll. The handler reports back through the protected fire methods, which
 * forward to an optional SwipeListViewListener.
 */
package com.up.tuji.view.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.up.tuji.R;

import java.util.List;

public class SwipeListView extends ListView {

	/**
	 * With downY, the reference point for slop checks; it is set on each down and moved to the
	 * current point once a direction is picked.
	 */
	private float downX;

	private float downY;

	/**
	 * One of the TOUCH_STATE_* values; READING means a horizontal swipe is in progress.
	 */
	private int touchState = TOUCH_STATE_REST;

	/**
	 * Paging touch slop in px from ViewConfiguration; movement must exceed it on an axis to pick a
	 * direction.
	 */
	private int touchSlop;

    /**
     * May be null, which every fire method checks.
     */
    private SwipeListViewListener listener;


    /**
     * Created in initAttributes, which each constructor calls.
     */
    SwipeTouchListener touchHandler;

	private static final int TOUCH_STATE_REST = 0;

	/** User is swiping */
	private static final int TOUCH_STATE_READING = 1;
	/**
	 * Vertical movement was seen, so the list keeps the gesture.
	 */
	private static final int TOUCH_STATE_SCROLLING_Y = 2;

	/**
	 * Resource ids of each row's front and back views; 0 means unset and triggers the lookup by
	 * name in initAttributes.
	 */
	int frontViewId = 0;
	int backViewId = 0;


	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * For construction in code: the ids are given directly, so no styled attributes are read and
	 * the name lookup runs only if either id is 0.
	 */
	public SwipeListView(Context context,int backId,int frontId) {
		super(context);
		this.frontViewId=frontId;
		this.backViewId=backId;
		initAttributes(null);
	}

	/**
	 * Set current swiping state according to the movement
	 *
	 * @param eventX
	 * @param eventY
	 */
	private void updateSwipeDirection(float eventX, float eventY) {
		// Both axes are checked in turn, so when both exceed the slop the later vertical check
		// wins and the list scrolls.
		boolean xMoved = (int) Math.abs(eventX - downX) > touchSlop;
		boolean yMoved = (int) Math.abs(eventY - downY) > touchSlop;

		if (xMoved) {
			touchState = TOUCH_STATE_READING;
			// Moving the reference point here makes the next check measure from the current
			// position.
			downX = eventX;
			downY = eventY;
		}
		if (yMoved) {
			touchState = TOUCH_STATE_SCROLLING_Y;
			downX = eventX;
			downY = eventY;
		}
	}

	private void initAttributes(AttributeSet attrs) {
        // Set default swipe mode
		int swipeMode = 1;

        // Set default swipe action left
		int swipeActionLeft = 0;

        // Set default swipe action right
		int swipeActionRight = 0;

        // Default state animation time
		long animationTime = 0;

        // Default right offset
		float swipeOffsetRight = 0;

        // Default left offset
		float swipeOffsetLeft = 0;

        // Default close other items when swipe
		boolean swipeCloseAllItemsWhenMoveList = true;

        // Default open on long press
		int swipeOpenOnLongPress = 1;
		// Resource ids passed to the handler's list settings; 0 when the attributes are absent.
		int swipeFrontViewListSettings = 0;
		int swipeBackViewListSettings = 0;
		if (attrs != null) {
			TypedArray styled = getContext().obtainStyledAttributes(attrs,
					R.styleable.SwipeListView);
			// Values are read by index into R.styleable.SwipeListView, so the indexes must match
			// that styleable's attribute order; defaults repeat the ones above.
			swipeMode = styled.getInt(7, 1);
			swipeActionLeft = styled.getInt(8, 0);
			swipeActionRight = styled.getInt(9, 0);
			swipeOffsetLeft = styled.getDimension(2, 0);
			swipeOffsetRight = styled.getDimension(3, 0);
			// Kept as 1 or 0 here and turned back into a boolean when passed to the handler.
			swipeOpenOnLongPress = styled.getBoolean(0, true) ? 1
					: 0;
			animationTime = styled.getInteger(1, 0);
			swipeCloseAllItemsWhenMoveList = styled.getBoolean(4, true);
            swipeFrontViewListSettings = styled.getResourceId(10, 0);
            swipeBackViewListSettings = styled.getResourceId(11, 0);
			frontViewId = styled.getResourceId(5, 0);
			backViewId = styled.getResourceId(6, 0);
			styled.recycle();

		}

		// If either id is still 0, both are looked up by the names swipelist_frontview and
		// swipelist_backview, replacing any id already set; construction fails if either name is
		// missing.
		if (frontViewId==0 || backViewId==0){
			frontViewId = getContext().getResources().getIdentifier("swipelist_frontview",
					"id", getContext().getPackageName());
			backViewId=getContext().getResources().getIdentifier("swipelist_backview",
					"id", getContext().getPackageName());
			if (frontViewId==0 || backViewId==0){
				throw new RuntimeException(  String.format("You forgot the attributes swipeFrontView or swipeBackView. You can add this attributes or use '%s' and '%s' identifiers","swipelist_frontview", "swipelist_backview"));
			}
		}


		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        touchHandler = new SwipeTouchListener(this, frontViewId, backViewId);
		// A time of 0 or less leaves the handler's own default in place.
		if (animationTime > 0)
            touchHandler.setAnimationTime(animationTime);
        touchHandler.setOffsetRight(swipeOffsetRight);
        touchHandler.setOffsetLeft(swipeOffsetLeft);
        touchHandler.setSwipeActionLeft(swipeActionLeft);
        touchHandler.setSwipeActionRight(swipeActionRight);
        touchHandler.setSwipeMode(swipeMode);
        touchHandler.setSwipeCloseAllItemsWhenMoveList(swipeCloseAllItemsWhenMoveList);
        touchHandler.setSwipeOpenOnLongPress(swipeOpenOnLongPress == 1);
        touchHandler.setSwipeFrontViewListSettings(swipeFrontViewListSettings);
        touchHandler.setSwipeBackViewListSettings(swipeBackViewListSettings);
        // The handler gets the list's touch events directly and its scroll events through the
        // listener it builds.
        setOnTouchListener(touchHandler);
        setOnScrollListener(touchHandler.makeScrollListener());
	}

	protected void fireClickFrontView() {
		if (listener != null) {
            listener.onClickFrontView();
		}
	}

	protected void fireStartOpen(int position) {
		// Events for INVALID_POSITION are dropped here and in the other position-based fire
		// methods.
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onStartOpen(position);
		}
	}

	protected void fireSwipeProgress(int position, float progress) {
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onSwipeProgress(position, progress);
		}
	}

	protected void fireOpened(int position, int toPosition, boolean toSide){
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onOpened(position, toPosition, toSide);
		}
	}

	protected void fireClickBackView(int position, boolean toSide) {
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onClickBackView(position, toSide);
		}
	}

	/**
	 * The positions array is passed on as given.
	 */
	protected void fireDismiss(int[] dismissPositions) {
		if (listener != null) {
            listener.onDismiss(dismissPositions);
		}
	}

	protected void fireListScrolled() {
		if (listener != null) {
            listener.onListScrolled();
		}
	}

	protected void fireClosed(int position) {
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onClosed(position);
		}
	}

	protected void fireStartClose(int position, boolean toSide) {
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onStartClose(position, toSide);
		}
	}

	/**
	 * Returns -1 when there is no listener or the position is invalid; otherwise the listener
	 * picks the row's action.
	 */
	protected int getActionType(int position) {
		if (listener != null && position != ListView.INVALID_POSITION) {
			return listener.getActionType(position);
		}
		return -1;
	}

	protected void fireListTouch() {
		if (listener != null) {
            listener.onListTouch();
		}
	}

	protected void fireChoiceChanged(int position, boolean selected) {
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onChoiceChanged(position, selected);
		}
	}

	protected void fireListClosed() {
		if (listener != null){
            listener.onListClosed();
		}
	}

	protected void fireStartOpenBack(int position, boolean toSide) {
		if (listener != null && position != ListView.INVALID_POSITION) {
            listener.onStartOpenBack(position, toSide);
		}
	}

	protected void fireDataChanged() {
		if (listener != null) {
            listener.onDataChanged();
		}
	}

	/**
	 * Puts interception back to idle, so the next move must pass the slop again before a direction
	 * is picked.
	 */
	public void resetTouchState() {
		touchState = TOUCH_STATE_REST;
	}



	/**
	 * @return number of items selected
	 */
	public int getCountSelected() {
		return touchHandler.getCountSelected();
	}

	/**
	 * @return positions selected
	 */
	public List<Integer> getPositionsSelected() {
		return touchHandler.getPositionsSelected();
	}

	/**
	 * @return action on left
	 */
	public int getSwipeActionLeft() {
		return touchHandler.getSwipeActionLeft();
	}

	/**
	 * @return action on right
	 */
	public int getSwipeActionRight() {
		return touchHandler.getSwipeActionRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The masked action leaves out the pointer index bits of multi-touch events.
		final int action = MotionEventCompat.getActionMasked(ev);
		final float x = ev.getX();
		final float y = ev.getY();
		// When the list is disabled or swiping is off, interception falls through to ListView.
		if (isEnabled() && touchHandler.isSwipeEnabled()) {
			// Once a swipe is detected, every event goes to the handler and its result is returned
			// as the interception decision.
			if (touchState == TOUCH_STATE_READING) {
				return touchHandler.onTouch(this, ev);
			}
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					// The handler also sees the down, but returning false lets the list and its
					// children handle it as usual.
					touchHandler.onTouch(this, ev);

					// Each gesture starts in REST with the reference point at the down position.
					touchState = TOUCH_STATE_REST;
					downX = ev.getX();
					downY = ev.getY();
					return false;
				}
				// Cancel resets the state and then falls through to ListView's interception.
				case MotionEvent.ACTION_CANCEL:
					touchState = TOUCH_STATE_REST;
					break;
				case MotionEvent.ACTION_UP: {
					touchHandler.onTouch(this, ev);
					// Up is intercepted only when the gesture scrolled vertically.
					return touchState == TOUCH_STATE_SCROLLING_Y;
				}
				case MotionEvent.ACTION_MOVE:
					// A move that passes the slop only horizontally sets READING but returns false
					// here; later intercepted events then go to the handler through the READING
					// branch.
					updateSwipeDirection(x, y);
					return touchState == TOUCH_STATE_SCROLLING_Y;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}



	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
        // The handler is reset for the new adapter; a null adapter is accepted and gets no
        // observer.
        touchHandler.resetItems();
		if (adapter != null) {
			adapter.registerDataSetObserver(new SwipeDataObserver(this));
		}
	}

	/**
	 * @see SwipeTouchListener#setAnimationTime(long)
	 * @param animationTime
	 */
	public void setAnimationTime(long animationTime) {
        touchHandler.setAnimationTime(animationTime);
	}

	/**
	 * @see SwipeTouchListener#setOffsetLeft(float)
	 * @param offsetLeft
	 */
	public void setOffsetLeft(float offsetLeft) {
        touchHandler.setOffsetLeft(offsetLeft);
	}

	/**
	 * @see SwipeTouchListener#setOffsetRight(float)
	 * @param offsetRight
	 */
	public void setOffsetRight(float offsetRight) {
        touchHandler.setOffsetRight(offsetRight);
	}

	/**
	 * @see SwipeTouchListener#setSwipeActionLeft(int)
	 * @param swipeActionLeft
	 */
	public void setSwipeActionLeft(int swipeActionLeft) {
        touchHandler.setSwipeActionLeft(swipeActionLeft);
	}

	/**
	 * @see SwipeTouchListener#setSwipeActionRight(int)
	 * @param swipeActionRight
	 */
	public void setSwipeActionRight(int swipeActionRight) {
        touchHandler.setSwipeActionRight(swipeActionRight);
	}

	/**
	 * @see SwipeTouchListener#setSwipeCloseAllItemsWhenMoveList(boolean)
	 */
	public void setSwipeCloseAllItemsWhenMoveList(boolean swipeCloseAllItemsWhenMoveList) {
        touchHandler.setSwipeCloseAllItemsWhenMoveList(swipeCloseAllItemsWhenMoveList);
	}

	/**
	 * @see SwipeTouchListener#setSwipeMode(int)
	 * @param swipeMode
	 */
	public void setSwipeMode(int swipeMode) {
        touchHandler.setSwipeMode(swipeMode);
	}

	/**
	 * @see SwipeTouchListener#setSwipeOpenOnLongPress(boolean)
	 * @param swipeOpenOnLongPress
	 */
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        touchHandler.setSwipeOpenOnLongPress(swipeOpenOnLongPress);
	}

	/**
	 * Sets the swipe listener
	 * @param swipeListViewListener
	 */
	public void setSwipeListViewListener(
			SwipeListViewListener swipeListViewListener) {
		// Null is allowed and makes every fire method do nothing.
		this.listener = swipeListViewListener;
	}

}
