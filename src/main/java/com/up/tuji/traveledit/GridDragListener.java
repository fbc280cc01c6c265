package com.up.tuji.traveledit;

import com.up.tuji.view.dynamicgrid.DynamicGridView;

/**
 * A scene that changes place marks the travel as modified, so the save button writes the new
 * order.
 */
class GridDragListener implements DynamicGridView.OnDragListener {
	final EditActivity activity;

	GridDragListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDragStarted(int position) {
	}

	@Override
	public void onDragPositionsChanged(int oldPosition, int newPosition) {
		activity.modified = true;
	}
}
