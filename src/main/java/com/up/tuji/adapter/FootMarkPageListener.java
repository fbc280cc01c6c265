package com.up.tuji.adapter;

import android.view.View;

import com.up.tuji.view.OnCellClickListener;
import com.up.tuji.view.PuzzleCell;

/**
 * Passes a tap on a foot mark page to the adapter's listener: a button with its request code, a
 * puzzle cell with its index.
 */
class FootMarkPageListener implements View.OnClickListener, OnCellClickListener {
	final FootMarkPagerAdapter adapter;
	final int position;
	final int requestCode;

	FootMarkPageListener(FootMarkPagerAdapter adapter, int position, int requestCode) {
		this.adapter = adapter;
		this.position = position;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onAction(position, requestCode, 0);
		}
	}

	@Override
	public void onCellClick(PuzzleCell cell) {
		if (adapter.listener != null) {
			adapter.listener.onAction(position, requestCode, cell.getIndex());
		}
	}
}
