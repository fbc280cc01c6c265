package com.up.tuji.view.story;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataSetObserver extends DataSetObserver {

	final AdapterView adapterView;
	private Parcelable instanceState = null;

	AdapterDataSetObserver(AdapterView adapterView) {
		this.adapterView = adapterView;
	}

	@Override
	public void onChanged() {
		adapterView.dataChanged = true;
		// The old count is kept before refreshing, so the check below can detect a change from
		// empty to non-empty.
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = adapterView.getAdapter().getCount();

		// With stable ids, restore the state saved when the data was invalidated
		// once the data set has items again.
		if (adapterView.getAdapter().hasStableIds() && instanceState != null && adapterView.oldItemCount == 0 && adapterView.itemCount > 0) {
			// We are restoring a prior state.
			// 我们正在恢复先前的状态。
			adapterView.onRestoreInstanceState(instanceState);
			// The saved state is used only once; later changes fall back to rememberSyncState.
			instanceState = null;
		} else {
			adapterView.rememberSyncState();
		}
		adapterView.checkFocus();
		adapterView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		adapterView.dataChanged = true;
		
		// State is saved only with stable ids, matching the condition onChanged checks before
		// restoring.
		if (adapterView.getAdapter().hasStableIds()) {
			// Remember the current state so it can be restored later
			// 保存当前状态以便稍后恢复
			instanceState = adapterView.onSaveInstanceState();
		}

		// Data is invalid so we should reset our state
		//数据无效，请重置状态
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = 0;
		adapterView.nextSelectedPosition = -1;
		// -1 and Long.MIN_VALUE are the no-selection values for position and row id.
		adapterView.nextSelectedRowId = Long.MIN_VALUE;
		adapterView.selectedPosition = -1;
		adapterView.selectedRowId = Long.MIN_VALUE;
		adapterView.needSync = false;
		adapterView.checkSelectionChanged();
		adapterView.checkFocus();
		adapterView.requestLayout();
	}

}
