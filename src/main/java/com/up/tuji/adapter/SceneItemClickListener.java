/*
 * Reports a click on a scene view to the story adapter's listener as action code 9, passing the
 * clicked view, the bound position and the scene.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.up.tuji.client.metadata.Scene;

class SceneItemClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	public Scene scene;
	public int position;

	public SceneItemClickListener(TravelStoryAdapter travelStoryAdapter,
			Scene s, int p) {
		adapter = travelStoryAdapter;
		scene = s;
		position = p;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(v, position, 9,
					scene);
		}
	}

}
