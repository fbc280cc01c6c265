package com.up.tuji.view.flipview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows one page of its adapter at a time and turns to another page about its horizontal axis.
 */
public class FlipView extends FrameLayout {

	private static final long FLIP_DURATION = 300;

	private ListAdapter adapter;
	private FlipListener flipListener;
	private int currentPage = 0;
	private View pageView;

	public FlipView(Context context) {
		super(context);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		showPage(currentPage);
	}

	public void setOnFlipListener(FlipListener listener) {
		flipListener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Turns to the page at once.
	 */
	public void flipTo(int page) {
		animate().cancel();
		setRotationX(0);
		showPage(page);
		firePageFlipped();
	}

	/**
	 * Turns the current page away, shows the new one as it turns back in, then tells the listener.
	 */
	public void smoothFlipTo(final int page) {
		animate().cancel();
		animate().rotationX(90).setDuration(FLIP_DURATION / 2).withEndAction(new Runnable() {
			@Override
			public void run() {
				showPage(page);
				setRotationX(-90);
				animate().rotationX(0).setDuration(FLIP_DURATION / 2).withEndAction(new Runnable() {
					@Override
					public void run() {
						firePageFlipped();
					}
				});
			}
		});
	}

	private void showPage(int page) {
		currentPage = page;
		if (adapter == null || page < 0 || page >= adapter.getCount()) {
			return;
		}
		View view = adapter.getView(page, pageView, this);
		if (view != pageView) {
			removeAllViews();
			addView(view);
			pageView = view;
		}
	}

	private void firePageFlipped() {
		if (flipListener != null) {
			long id = adapter == null ? -1 : adapter.getItemId(currentPage);
			flipListener.onFlippedToPage(this, currentPage, id);
		}
	}
}
