/*
 * Scrolls a horizontal list by drag and fling through an OverScroller, reports scroll states and
 * the items in view to an OnScrollListener, and turns a tap without a drag into an item click on
 * release. This stub has no pressed state, selector, long press, overscroll glow or edge effects,
 * which the library's list gives.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Stand-in for HListView's AbsHListView: a horizontal list that scrolls by dragging and flinging,
 * reports its scrolling to an OnScrollListener and turns a tap on an item into an item click.
 * The items are the children, one per adapter position, laid out left to right by HListView.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(AbsHListView view, int scrollState);

		void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	ListAdapter adapter;
	private OnScrollListener onScrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final OverScroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	private boolean dragging;
	/** Moves the list along the scroller, a frame at a time, until it stops. */
	private final Runnable flinger = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(clampScroll(scroller.getCurrX()), 0);
				postOnAnimation(this);
			} else {
				reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	};

	public AbsHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
		reportScroll();
	}

	/**
	 * Scrolls smoothly until the item at position (clamped to the last one) is fully in view.
	 */
	public void smoothScrollToPosition(int position, int boundPosition) {
		// boundPosition is ignored in this stub, unlike the library, which stops the scroll early
		// rather than move the item at boundPosition out of view.
		View child = getChildAt(Math.min(position, getChildCount() - 1));
		if (child == null) {
			return;
		}
		int target = getScrollX();
		if (child.getLeft() - getPaddingLeft() < target) {
			target = child.getLeft() - getPaddingLeft();
		} else if (child.getRight() + getPaddingRight() > target + getWidth()) {
			target = child.getRight() + getPaddingRight() - getWidth();
		}
		target = clampScroll(target);
		if (target != getScrollX()) {
			scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
			reportScrollState(OnScrollListener.SCROLL_STATE_FLING);
			postOnAnimation(flinger);
		}
	}

	int clampScroll(int x) {
		int max = 0;
		if (getChildCount() > 0) {
			max = getChildAt(getChildCount() - 1).getRight() + getPaddingRight() - getWidth();
		}
		return Math.max(0, Math.min(x, max));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch stops a fling and drags on from there.
			if (!scroller.isFinished()) {
				stopFling();
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			stopFling();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (dragging) {
				scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					scroller.fling(getScrollX(), 0, -velocity, 0, 0, clampScroll(Integer.MAX_VALUE), 0, 0);
					reportScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postOnAnimation(flinger);
				} else {
					reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else {
				// The click fires only on release, with no pressed highlight or long-press check
				// first as in the library.
				clickItemAt((int) ev.getX() + getScrollX());
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endTouch();
			break;
		}
		return true;
	}

	private void stopFling() {
		scroller.abortAnimation();
		removeCallbacks(flinger);
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		getParent().requestDisallowInterceptTouchEvent(true);
		reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void clickItemAt(int x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
	}

	private void reportScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	/**
	 * Tells the scroll listener which items are in view.
	 */
	void reportScroll() {
		if (onScrollListener == null) {
			return;
		}
		int first = 0;
		int visible = 0;
		int left = getScrollX();
		int right = left + getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getRight() <= left) {
				first = i + 1;
			} else if (child.getLeft() < right) {
				visible++;
			}
		}
		onScrollListener.onScroll(this, first, visible, getChildCount());
	}
}
