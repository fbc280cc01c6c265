package com.up.tuji.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;

/**
 * A scrolling view with a spinner row hidden above it and one below it. Pulled down at its top, or
 * up at its end, it shows the row; released past the row's height it stays open and calls the
 * listener (onRefresh at the top, onLoadMore at the end) until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final int indicatorSize;
	private final int touchSlop;
	private final Scroller scroller;
	private OnRefreshListener<T> listener;
	/**
	 * 1 while pulling down at the top, -1 while pulling up at the end, 0 otherwise.
	 */
	private int pull;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		indicatorSize = (int) (60 * getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		refreshableView = createRefreshableView(context, attrs);

		addView(createIndicator(context), new LayoutParams(LayoutParams.MATCH_PARENT, indicatorSize));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(createIndicator(context), new LayoutParams(LayoutParams.MATCH_PARENT, indicatorSize));
		// The two rows lie just outside the view until it is scrolled.
		setPadding(0, -indicatorSize, 0, -indicatorSize);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	private static View createIndicator(Context context) {
		FrameLayout row = new FrameLayout(context);
		ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		row.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return row;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Opens the top row and calls onRefresh, as a pull down would. Nothing happens while a refresh
	 * runs.
	 */
	public void setRefreshing() {
		if (!refreshing) {
			startRefresh(true);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		smoothScrollTo(0);
	}

	private void startRefresh(boolean top) {
		refreshing = true;
		smoothScrollTo(top ? -indicatorSize : indicatorSize);
		if (listener != null) {
			if (top) {
				listener.onRefresh(this);
			} else {
				listener.onLoadMore(this);
			}
		}
	}

	/**
	 * Sets pull once the finger has moved past the touch slop at an end that can be pulled.
	 */
	private void checkPull(float y) {
		float dy = y - downY;
		if (dy > touchSlop && isReadyForPullStart()) {
			pull = 1;
		} else if (dy < -touchSlop && isReadyForPullEnd()) {
			pull = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pull = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pull == 0) {
					checkPull(ev.getY());
				}
				break;
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only where the child takes no touch, e.g. an empty list.
				downY = ev.getY();
				pull = 0;
				return !refreshing && (isReadyForPullStart() || isReadyForPullEnd());
			case MotionEvent.ACTION_MOVE:
				if (refreshing) {
					return false;
				}
				if (pull == 0) {
					checkPull(ev.getY());
				}
				if (pull != 0) {
					int offset = (int) ((ev.getY() - downY) / FRICTION);
					scrollTo(0, pull > 0 ? -Math.max(0, offset) : -Math.min(0, offset));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pull != 0) {
					if (Math.abs(getScrollY()) >= indicatorSize) {
						startRefresh(pull > 0);
					} else {
						smoothScrollTo(0);
					}
					pull = 0;
				}
				return true;
		}
		return false;
	}

	private void smoothScrollTo(int y) {
		scroller.forceFinished(true);
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}
}
