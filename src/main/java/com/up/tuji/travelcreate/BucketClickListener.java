/*
 * Handles a tap in the album list: loads that album's images into the grid, marks the album
 * selected in the album adapter, then slides the list away.
 */
package com.up.tuji.travelcreate;

import android.view.View;
import android.widget.AdapterView;

class BucketClickListener implements AdapterView.OnItemClickListener {
    final CreateActivity activity;

    BucketClickListener(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View parentView, int position, long id) {
        this.activity.selectBucket(this.activity.bucketAdapter.getAlbum(position).bucketId);
        this.activity.bucketAdapter.setSelectedAlbum(this.activity.bucketAdapter.getAlbum(position).bucketId);
        this.activity.hideBucketList();
    }

}
