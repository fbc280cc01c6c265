/*
 * Handles a tap on a filter preview: it moves the adapter's highlight to the tapped holder, then
 * reports the tap as an item click to the containing list so that list's item listeners fire.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import it.sephiroth.android.library.widget.AbsHListView;

class FilterItemClickListener implements View.OnClickListener {
    final FilterAdapter adapter;
    final FilterViewHolder holder;
    final ViewGroup parent;
    final int position;

    FilterItemClickListener(FilterAdapter adapter, FilterViewHolder holder, ViewGroup parent, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectHolder(holder);
        // AbsHListView is tried first, then a plain AdapterView. Any other parent gets only the
        // highlight change.
        if (parent != null && parent instanceof AbsHListView) {
            ((AbsHListView) parent).performItemClick(view, position, adapter.getItemId(position));
        } else if(parent != null && parent instanceof AdapterView){
            ((AdapterView)parent).performItemClick(view, position, adapter.getItemId(position));
        }
    }
}
