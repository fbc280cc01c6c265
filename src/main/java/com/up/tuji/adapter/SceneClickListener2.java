/*
 * Turns a click on a footmark row's divider into an item click on the hosting AbsHListView or
 * AdapterView, and then makes that row the adapter's selection, which highlights it. The item
 * click runs first, so the list's listener still sees the previous selection. If the parent is
 * neither type, only the selection changes.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import it.sephiroth.android.library.widget.AbsHListView;

class SceneClickListener2 implements View.OnClickListener {

	final int position;
	final FootMarkAdapter adapter;
	final ViewGroup parent;

	final SceneViewHolder2 holder;

	SceneClickListener2(FootMarkAdapter adapter, ViewGroup parent,
			int position, SceneViewHolder2 holder) {
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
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
