/*
 * Fills the image picker. It loads every scene from the database and binds them to the grid
 * through an ImageSelectAdapter. Image loading pauses while the grid scrolls or flings, and the
 * grid then jumps to the first scene created at or before startTime.
 */
package com.up.tuji;

import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.taghere.domain.metadata.Scene;
import com.up.tuji.adapter.ImageSelectAdapter;
import com.up.tuji.db.model.DBScene;

class ImageSelectLoader implements Runnable {

	final ImageSelectActivity activity;

	ImageSelectLoader(ImageSelectActivity ac) {
		activity = ac;
	}

	@Override
	public void run() {
		activity.scenes = DBScene.getAll();
		activity.adapter = new ImageSelectAdapter(activity, activity.scenes);
		GridView gridView = (GridView) activity.findViewById(R.id.gridview);
		gridView.setAdapter(activity.adapter);
		// The two true arguments pause loading both while scrolling and while flinging.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		
		if (activity.scenes != null) {
			// scroll to the first scene not newer than startTime, or past the end if none
			int startIndex = activity.scenes.size();
			// For example, create times 50, 40, 30 with startTime 45 give index 1. If every time
			// is later than startTime, the index stays at the list size.
			for (int i = 0; i < activity.scenes.size(); i++) {
				if (((Scene) activity.scenes.get(i)).getCreateTime() <= activity.startTime) {
					startIndex = i;
					break;
				}
			}
			gridView.setSelection(startIndex);
		}
	}
}
