/*
 * Reloads the story gallery through its reload method when run.
 */
package com.up.tuji;

class StoryLoadRunnable implements Runnable {

	private final StoryActivity activity;

	StoryLoadRunnable(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.gallery.reload();
	}

}
