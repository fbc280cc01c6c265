/*
 * Refreshes the story gallery through its refresh method when run.
 */
package com.up.tuji;

class StoryReloadRunnable implements Runnable {

	private final StoryActivity activity;

	StoryReloadRunnable(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.gallery.refresh();
	}

}
