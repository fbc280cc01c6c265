/*
 * Turns horizontal drags on SwipeListView rows into slides of the row's front view, then opens,
 * closes, dismisses or toggles the row when the finger lifts. ACTION_DOWN records the touched
 * position and its views, ACTION_MOVE picks a direction and action once the drag passes the touch
 * slop, and ACTION_UP or ACTION_CANCEL hands the result to endSwipe. The opened, openedRight and
 * checked sets hold adapter positions. Touch handling, long-press opening, scroll closing and
 * animation end actions all read and write them. Swiping only pauses during a touch scroll if the
 * listener from makeScrollListener is installed on the list.
 */
package com.up.tuji.view.swipelistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Moves the front view of the touched row of a SwipeListView sideways over its back view and
 * keeps which rows are open and which are chosen. Rows are found by position.
 */
class SwipeTouchListener implements View.OnTouchListener {

	/**
	 * SWIPE_MODE_NONE makes onTouch ignore every event; LEFT and RIGHT allow a closed row to be
	 * dragged only that way, and BOTH allows either way.
	 */
	static final int SWIPE_MODE_NONE = 0;
	static final int SWIPE_MODE_BOTH = 1;
	static final int SWIPE_MODE_RIGHT = 2;
	static final int SWIPE_MODE_LEFT = 3;

	/**
	 * One of these is chosen per drag direction. REVEAL slides the front view open, DISMISS slides
	 * the whole row out, CHOICE toggles the position in checked, and NONE ignores the drag.
	 */
	static final int SWIPE_ACTION_REVEAL = 0;
	static final int SWIPE_ACTION_DISMISS = 1;
	static final int SWIPE_ACTION_CHOICE = 2;
	static final int SWIPE_ACTION_NONE = 3;

	private final SwipeListView listView;
	private final int frontViewId;
	private final int backViewId;
	private int frontViewListId;
	private int backViewListId;

	private long animationTime;
	/**
	 * Width of the front view left showing when a row is open; openedX subtracts it from the list
	 * width.
	 */
	private float offsetLeft;
	private float offsetRight;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private int swipeActionRight = SWIPE_ACTION_REVEAL;
	private int swipeMode = SWIPE_MODE_BOTH;
	private boolean closeAllItemsWhenMoveList = true;
	private boolean openOnLongPress = true;
	private final int slop;

	/** Open rows, and of those the ones opened to the right. */
	private final Set<Integer> opened = new HashSet<Integer>();
	private final Set<Integer> openedRight = new HashSet<Integer>();
	/**
	 * Positions toggled by CHOICE swipes, kept apart from the open state.
	 */
	private final Set<Integer> checked = new HashSet<Integer>();

	/** Scrolling pauses swiping. */
	private boolean paused;
	/**
	 * Per-gesture state set on ACTION_DOWN and read by the later events and endSwipe.
	 */
	private boolean swiping;
	private boolean swipingRight;
	private int swipeAction;
	private float downX;
	private int downPosition = ListView.INVALID_POSITION;
	private View rowView;
	private View frontView;

	SwipeTouchListener(SwipeListView listView, int frontViewId, int backViewId) {
		this.listView = listView;
		this.frontViewId = frontViewId;
		this.backViewId = backViewId;
		ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
		slop = configuration.getScaledTouchSlop();
		animationTime = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);
	}

	void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	int getSwipeActionLeft() {
		return swipeActionLeft;
	}

	int getSwipeActionRight() {
		return swipeActionRight;
	}

	void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	void setSwipeCloseAllItemsWhenMoveList(boolean closeAllItemsWhenMoveList) {
		this.closeAllItemsWhenMoveList = closeAllItemsWhenMoveList;
	}

	void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	/**
	 * Front and back view ids of rows that lack the usual ones (0: none).
	 */
	void setSwipeFrontViewListSettings(int frontViewListId) {
		this.frontViewListId = frontViewListId;
	}

	void setSwipeBackViewListSettings(int backViewListId) {
		this.backViewListId = backViewListId;
	}

	boolean isSwipeEnabled() {
		return swipeMode != SWIPE_MODE_NONE;
	}

	int getCountSelected() {
		return checked.size();
	}

	List<Integer> getPositionsSelected() {
		// Copies before sorting, so callers get ascending positions and cannot change the set.
		List<Integer> positions = new ArrayList<Integer>(checked);
		Collections.sort(positions);
		return positions;
	}

	/**
	 * Forgets every open and chosen row and puts the shown rows back in place.
	 */
	void resetItems() {
		opened.clear();
		openedRight.clear();
		checked.clear();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View front = findFront(listView.getChildAt(i));
			if (front != null) {
				// Cancelling first keeps a running slide from moving the front view away again
				// after the reset.
				front.animate().cancel();
				front.setTranslationX(0);
			}
		}
	}

	AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger-driven scroll pauses; a fling or idle state clears the flag.
				paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
				if (paused) {
					if (closeAllItemsWhenMoveList) {
						closeOpenedItems();
					}
					listView.fireListScrolled();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	private View findFront(View row) {
		View front = row.findViewById(frontViewId);
		if (front == null && frontViewListId != 0) {
			front = row.findViewById(frontViewListId);
		}
		return front;
	}

	private View findBack(View row) {
		View back = row.findViewById(backViewId);
		if (back == null && backViewListId != 0) {
			back = row.findViewById(backViewListId);
		}
		return back;
	}

	private View rowAt(int position) {
		// Child index is position minus the first visible position; getChildAt gives null for
		// positions scrolled off screen.
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	/**
	 * Where an open row's front view rests.
	 */
	private float openedX(boolean right) {
		int width = listView.getWidth();
		// With width 1080 and offsetRight 200, a right-open front rests at 880; with offsetLeft
		// 200, a left-open one rests at -880.
		return right ? width - offsetRight : -width + offsetLeft;
	}

	void closeOpenedItems() {
		if (opened.isEmpty()) {
			return;
		}
		// Iterates a copy because positions are removed inside the loop. Rows off screen are still
		// forgotten and reported closed, only without animation.
		for (Integer position : new ArrayList<Integer>(opened)) {
			View row = rowAt(position);
			View front = row == null ? null : findFront(row);
			if (front != null) {
				front.animate().translationX(0).setDuration(animationTime);
			}
			// The direction is read before the openedRight entry is removed below.
			listView.fireStartClose(position, openedRight.contains(position));
			opened.remove(position);
			openedRight.remove(position);
			listView.fireClosed(position);
		}
		listView.fireListClosed();
	}

	private void open(final int position, final boolean right) {
		View row = rowAt(position);
		View front = row == null ? null : findFront(row);
		if (front == null) {
			return;
		}
		listView.fireStartOpen(position);
		// The position counts as open only once the slide ends, not while it runs.
		front.animate().translationX(openedX(right)).setDuration(animationTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				opened.add(position);
				if (right) {
					openedRight.add(position);
				}
				listView.fireOpened(position, position, right);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!isSwipeEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				listView.fireListTouch();
				swiping = false;
				frontView = null;
				// frontView was cleared above, so the following moves of a touch that starts while
				// paused do nothing.
				if (paused) {
					return false;
				}
				final int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position == ListView.INVALID_POSITION) {
					return false;
				}
				rowView = rowAt(position);
				frontView = rowView == null ? null : findFront(rowView);
				if (frontView == null) {
					return false;
				}
				downPosition = position;
				downX = ev.getRawX();
				// Listeners are rebound on each down because they capture this position. Returning
				// false lets the row still see the touch, so the clicks can fire.
				frontView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listView.fireClickFrontView();
					}
				});
				if (openOnLongPress) {
					frontView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							// A long press on an open row does nothing. Otherwise it opens
							// rightwards only in RIGHT mode, and leftwards in every other mode.
							if (opened.contains(position)) {
								return false;
							}
							open(position, swipeMode == SWIPE_MODE_RIGHT);
							return true;
						}
					});
				}
				View back = findBack(rowView);
				if (back != null) {
					back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							listView.fireClickBackView(position, openedRight.contains(position));
						}
					});
				}
				return false;
			}
			case MotionEvent.ACTION_MOVE: {
				if (frontView == null || paused) {
					break;
				}
				float deltaX = ev.getRawX() - downX;
				boolean isOpen = opened.contains(downPosition);
				if (!swiping) {
					// Drags within the slop are not yet swipes, and the next move measures again
					// from downX.
					if (Math.abs(deltaX) <= slop) {
						break;
					}
					swipingRight = deltaX > 0;
					if (isOpen) {
						// An open row only moves back towards its place.
						if (swipingRight == openedRight.contains(downPosition)) {
							// For example, a row open to the right ignores a further drag to the
							// right.
							break;
						}
						swipeAction = SWIPE_ACTION_REVEAL;
						listView.fireStartClose(downPosition, openedRight.contains(downPosition));
					} else {
						if ((swipingRight && swipeMode == SWIPE_MODE_LEFT)
								|| (!swipingRight && swipeMode == SWIPE_MODE_RIGHT)) {
							break;
						}
						swipeAction = swipingRight ? swipeActionRight : swipeActionLeft;
						if (swipeAction == SWIPE_ACTION_NONE) {
							break;
						}
						listView.fireStartOpen(downPosition);
					}
					// From here on the parent list must not take the gesture. The synthetic cancel
					// makes the row drop its pressed and long-press state.
					swiping = true;
					listView.requestDisallowInterceptTouchEvent(true);
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					rowView.onTouchEvent(cancel);
					cancel.recycle();
				}
				// Offset from the row's resting place: a row open left at -880, dragged 300 right,
				// sits at -580.
				float x = deltaX + (isOpen ? openedX(openedRight.contains(downPosition)) : 0);
				if (swipeAction == SWIPE_ACTION_DISMISS) {
					rowView.setTranslationX(x);
					// Alpha fades linearly: at x = 540 on a 1080-wide list it is 0.5.
					rowView.setAlpha(Math.max(0f, 1f - Math.abs(x) / listView.getWidth()));
				} else {
					frontView.setTranslationX(x);
				}
				listView.fireSwipeProgress(downPosition, x / listView.getWidth());
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (!swiping) {
					break;
				}
				swiping = false;
				listView.resetTouchState();
				float deltaX = ev.getRawX() - downX;
				// Only a lift past half the width completes the swipe, so more than 540 on 1080
				// pixels; ACTION_CANCEL always puts the row back.
				boolean swap = ev.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.abs(deltaX) > listView.getWidth() / 2;
				endSwipe(downPosition, swap);
				frontView = null;
				return true;
			}
		}
		return false;
	}

	/**
	 * Finishes a swipe past half the row (swap) by opening, closing, dismissing or choosing the
	 * row; a shorter one puts the row back as it was.
	 */
	private void endSwipe(final int position, boolean swap) {
		// Copied into finals because the end actions run after the caller has cleared frontView.
		final View row = rowView;
		final View front = frontView;
		final boolean wasOpen = opened.contains(position);
		if (swipeAction == SWIPE_ACTION_DISMISS) {
			if (!swap) {
				row.animate().translationX(0).alpha(1).setDuration(animationTime);
				return;
			}
			row.animate().translationX(swipingRight ? listView.getWidth() : -listView.getWidth())
					.alpha(0).setDuration(animationTime).withEndAction(new Runnable() {
						@Override
						public void run() {
							// The row is restored before fireDismiss so the view looks normal when
							// it is reused.
							row.setTranslationX(0);
							row.setAlpha(1);
							listView.fireDismiss(new int[] { position });
						}
					});
			return;
		}
		if (swipeAction == SWIPE_ACTION_CHOICE) {
			front.animate().translationX(0).setDuration(animationTime);
			if (swap) {
				// remove returns true if the position was chosen, so a missing one becomes
				// selected and is added.
				boolean selected = !checked.remove(position);
				if (selected) {
					checked.add(position);
				}
				listView.fireChoiceChanged(position, selected);
			}
			return;
		}
		// A completed swipe flips the state and a short one keeps it: closed plus swap opens, open
		// plus swap closes, and open without swap slides back open.
		final boolean open = wasOpen != swap;
		final boolean right = wasOpen ? openedRight.contains(position) : swipingRight;
		front.animate().translationX(open ? openedX(right) : 0).setDuration(animationTime)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						if (open) {
							opened.add(position);
							if (right) {
								openedRight.add(position);
							}
							// A row slid back to open after a short drag does not report
							// fireOpened again.
							if (!wasOpen) {
								listView.fireOpened(position, position, right);
							}
						} else if (wasOpen) {
							opened.remove(position);
							openedRight.remove(position);
							listView.fireClosed(position);
						}
					}
				});
	}
}
