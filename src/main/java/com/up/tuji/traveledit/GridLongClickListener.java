package com.up.tuji.traveledit;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a scene cell starts dragging it. Other cells do not move.
 */
class GridLongClickListener implements AdapterView.OnItemLongClickListener {
	final EditActivity activity;

	GridLongClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		GridItem item = activity.gridAdapter.getItem(position);
		if (item.type == 2) {
			activity.gridView.startEditMode(position);
			return true;
		}
		return false;
	}
}
