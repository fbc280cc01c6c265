/*
 * Selects the map marker for the foot mark of the gallery's currently selected scene, which is
 * looked up through the scene adapter.
 */
package com.up.tuji;

import com.up.tuji.client.metadata.FootMark;

class StoryMarkerRunnable implements Runnable {

	private final StoryActivity activity;

	StoryMarkerRunnable(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int index = activity.gallery.getSelectedItemPosition();
		FootMark footMark = activity.sceneAdapter.getFootMark(index);
		activity.selectMarker(footMark);
	}

}
