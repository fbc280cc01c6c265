/*
 * Pauses an image loader while a horizontal list scrolls and resumes it when scrolling stops.
 * Pausing on touch and pausing on fling are switched on separately. Every callback is then passed
 * to an optional wrapped listener.
 */
package com.up.tuji.view;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.widget.AbsHListView;

public class ScrollPauseListener implements AbsHListView.OnScrollListener {

	private final boolean pauseOnTouch;
	private final boolean pauseOnFling;
	private ImageLoader imageLoader;
	private final AbsHListView.OnScrollListener delegate;

	/**
	 * Builds the listener with no wrapped listener.
	 */
	public ScrollPauseListener(ImageLoader imageLoader,
			boolean pauseOnTouch, boolean pauseOnFling) {
		this(imageLoader, pauseOnTouch, pauseOnFling, null);
	}

	public ScrollPauseListener(ImageLoader imageLoader, boolean pauseOnTouch,
			boolean pauseOnFling, AbsHListView.OnScrollListener delegate) {

		this.imageLoader = imageLoader;
		this.pauseOnTouch = pauseOnTouch;
		this.pauseOnFling = pauseOnFling;
		this.delegate = delegate;

	}

	@Override
	public void onScrollStateChanged(AbsHListView view,
			int scrollState) {
		switch (scrollState) {
		// Going idle always resumes the loader, even if it was never paused.
		case AbsHListView.OnScrollListener.SCROLL_STATE_IDLE:
			imageLoader.resume();
			break;
		case AbsHListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnTouch) {
				imageLoader.pause();
			}
			break;
		case AbsHListView.OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				imageLoader.pause();
			}
			break;
		}
		// The wrapped listener sees each state change after the loader has been paused or resumed.
		if (delegate != null) {
			delegate.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (delegate != null) {
			delegate.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

}
