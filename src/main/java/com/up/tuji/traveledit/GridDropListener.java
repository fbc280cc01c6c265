package com.up.tuji.traveledit;

import com.up.tuji.view.dynamicgrid.DynamicGridView;

/**
 * Lifting the finger ends the drag and leaves edit mode.
 */
class GridDropListener implements DynamicGridView.OnDropListener {
	final EditActivity activity;

	GridDropListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActionDrop() {
		activity.gridView.stopEditMode();
	}
}
