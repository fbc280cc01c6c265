/*
 * Clears suppressSelectionChanged before calling the gallery's selectionChanged, so the flag is
 * already off when the gallery handles the change.
 */
package com.up.tuji.view.story;

class GalleryStopRunnable implements Runnable {
	final StoryGallery gallery;

	GalleryStopRunnable(StoryGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.suppressSelectionChanged = false;
		gallery.selectionChanged();
	}
}
