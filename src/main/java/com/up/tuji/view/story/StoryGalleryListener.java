/*
 * Callbacks a gallery reports to; the auto-play handler calls onPageChanged with the index it just
 * moved to.
 */
package com.up.tuji.view.story;

public interface StoryGalleryListener {
	public abstract void onStart();

	public abstract void onPageChanged(int index);

	public abstract void onStop();
}
