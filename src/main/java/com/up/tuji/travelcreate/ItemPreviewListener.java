/*
 * Click handler for a photo cell that reports the tap to the adapter's listener with action 1, but
 * only for photos not already in the travel.
 */
package com.up.tuji.travelcreate;

import android.view.View;

class ItemPreviewListener implements android.view.View.OnClickListener {

    final TravelImageAdapter adapter;
    final int position;

    ItemPreviewListener(TravelImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (adapter.listener != null) {
            //做内部图片表包含的检测
            if (adapter.imagesById.get(adapter.getItemAt(position).image.getImageId()) == null) {
                adapter.listener.onItemClick(arg0, position, 1, null);
            }
        }
    }
}
