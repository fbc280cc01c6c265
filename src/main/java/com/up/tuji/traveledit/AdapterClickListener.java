/*
 * Forwards a click on a foot-mark row's address view to the adapter's item-action listener,
 * reporting the address view, the position captured when the row was bound, and action code 2.
 */
package com.up.tuji.traveledit;

import android.view.View;

class AdapterClickListener implements View.OnClickListener {
    final TravelEditAdapter adapter;
    final FootMarkViewHolder holder;
    final int position;

    AdapterClickListener(TravelEditAdapter adapter, FootMarkViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; with none set, the click is dropped.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.addressView, position, 2, null);
        }
    }
}
