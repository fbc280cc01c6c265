/*
 * Wraps the gallery's update() as a Runnable so it can be queued or posted.
 */
package com.up.tuji.view.story;

class GalleryUpdateRunnable implements Runnable {
	
	final StoryGallery gallery;

	GalleryUpdateRunnable(StoryGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.update();
	}
}
