/*
 * Turns a click on a date row's divider into an item click on the hosting AbsHListView or
 * AdapterView, using the adapter's id for that position, and then makes this row the adapter's
 * selection. The item click runs first, so the list's own listener still sees the previous
 * selection. If the parent is neither type, only the selection changes.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import it.sephiroth.android.library.widget.AbsHListView;

class DayClickListener implements View.OnClickListener {

	final int position;
	final FootMarkAdapter adapter;
	final ViewGroup parent;

	final DayViewHolder holder;

	DayClickListener(FootMarkAdapter adapter, ViewGroup parent, int position,
			DayViewHolder holder) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (parent != null && parent instanceof AbsHListView) {
			((AbsHListView) parent).performItemClick(v, position, adapter.getItemId(position));
		} else {
			if (parent != null && parent instanceof AdapterView) {
				((AdapterView<?>) parent).performItemClick(v, position,
						adapter.getItemId(position));
			}
		}

		adapter.setSelectedHolder(holder);
	}

}
