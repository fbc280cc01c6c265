/*
 * Click handler for a date-group header's check icon. It flips the header's selected flag, copies
 * the new value to every photo in that group, redraws the grid and reports the tap to the
 * adapter's listener with action 0.
 */
package com.up.tuji.travelcreate;

import android.view.View;

import java.util.Iterator;

class ItemCheckListener implements android.view.View.OnClickListener {

    final TravelImageAdapter adapter;
    final ImageItem item;
    final int position;

    ItemCheckListener(TravelImageAdapter adapter, ImageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        item.selected = !item.selected;
        // Children take the header's new value rather than toggling their own, so a partly
        // selected group becomes either all selected or all cleared.
        Iterator<ImageItem> iterator = item.children.iterator();
        while (iterator.hasNext()) {
            ImageItem next = iterator.next();
            next.selected = item.selected;
        }
        adapter.notifyDataSetChanged();

        if (adapter.listener != null) {
            // ItemPreviewListener sends 1 in this third argument, so the listener can tell a group
            // toggle from a photo tap.
            adapter.listener.onItemClick(v, position, 0, null);
        }
    }
}
