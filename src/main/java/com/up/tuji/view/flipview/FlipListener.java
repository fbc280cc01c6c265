package com.up.tuji.view.flipview;

/**
 * Told each time a FlipView has come to rest on a page.
 */
public interface FlipListener {

	void onFlippedToPage(FlipView v, int position, long id);
}
