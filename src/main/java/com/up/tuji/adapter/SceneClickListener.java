/*
 * Forwards a click on a story item to the story adapter's listener, passing the clicked view,
 * index, position and the holder, whichever BaseHolder subtype it is.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class SceneClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	private BaseHolder scene;
	private int position;
	private int index;

	public SceneClickListener(TravelStoryAdapter travelStoryAdapter,
			BaseHolder s, int index, int p) {
		adapter = travelStoryAdapter;
		scene = s;
		position = p;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(v, index, position, scene);
		}
	}

}
