/*
 * Stretches the list's first row, headerContainer holding the zoom view, when the list is dragged
 * down at its top. onInterceptTouchEvent claims a downward drag past the touch slop once the
 * header is fully shown; onTouchEvent then sets the row's height to headerHeight plus half the
 * drag, and on release a ValueAnimator returns it to headerHeight through onAnimationUpdate.
 * onScrollChanged, registered only while attached, shifts the zoom view for parallax. No zoom
 * starts until setHeaderLayoutParams gives a positive height.
 */
package com.up.tuji.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView whose first row holds the zoom view. Pulled down while the list is at its top, the
 * row grows with the finger so the zoom view stretches; released, it shrinks back. With parallax
 * on, the zoom view scrolls away at half the list's speed.
 */
public class PullToZoomListViewEx extends FrameLayout implements ValueAnimator.AnimatorUpdateListener,
		ViewTreeObserver.OnScrollChangedListener {
	private static final float FRICTION = 2f;

	private final ListView listView;
	private final FrameLayout headerContainer;
	private final int touchSlop;
	private View zoomView;
	private int headerHeight;
	private boolean zoomEnabled = true;
	private boolean parallax = true;
	private boolean zooming;
	private float downY;

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		headerContainer = new FrameLayout(context);
		// The header row is list position 0, which isAtTop and onScrollChanged rely on.
		listView.addHeaderView(headerContainer);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The list inside, not the window's root view.
	 */
	@Override
	public ListView getRootView() {
		return listView;
	}

	public void setZoomView(View zoomView) {
		this.zoomView = zoomView;
		headerContainer.removeAllViews();
		// The zoom view fills the container, so it grows and shrinks with the row.
		headerContainer.addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public void setParallax(boolean parallax) {
		this.parallax = parallax;
	}

	/**
	 * Size of the header row at rest.
	 */
	public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
		// Rest height that drags add to and releases return to; a non-positive value such as
		// MATCH_PARENT or WRAP_CONTENT keeps zooming off.
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}

	private boolean isAtTop() {
		// True when the header is the first visible row and has not scrolled above the list's top.
		return listView.getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				zooming = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!zooming && zoomEnabled && headerHeight > 0 && ev.getY() - downY > touchSlop && isAtTop()) {
					zooming = true;
					// Measuring from here keeps the row from jumping by the slop when zooming
					// starts.
					downY = ev.getY();
				}
				break;
		}
		return zooming;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!zooming) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// With headerHeight 300 and the finger 120 px below downY, the row becomes 360;
				// upward moves are clamped so it never drops below headerHeight.
				setHeaderHeight(headerHeight + (int) Math.max(0, (ev.getY() - downY) / FRICTION));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				zooming = false;
				// Starts from the current stretched height; zooming is already false, so the next
				// gesture starts fresh.
				ValueAnimator back = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
				back.setDuration(200);
				back.addUpdateListener(this);
				back.start();
				break;
		}
		return true;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		setHeaderHeight((Integer) animation.getAnimatedValue());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with removal in onDetachedFromWindow.
		getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onScrollChanged() {
		if (parallax && zoomView != null && listView.getFirstVisiblePosition() == 0) {
			// The header's top goes negative as the list scrolls: at -100 the zoom view is moved
			// back by 50, so it travels half as far.
			zoomView.setTranslationY(-headerContainer.getTop() / 2f);
		}
	}
}
