package com.up.tuji.traveledit;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a scene's photo is reported to the adapter's listener as action 1, which opens the
 * scene gallery. The check icon reports its own taps as action 0.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final EditActivity activity;

	GridItemClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GridItem item = activity.gridAdapter.getItem(position);
		if (item.type == 2 && activity.gridAdapter.listener != null) {
			SceneViewHolder holder = (SceneViewHolder) view.getTag();
			activity.gridAdapter.listener.onItemClick(holder.sceneView, position, 1, null);
		}
	}
}
