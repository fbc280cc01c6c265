/*
 * Handles taps in StoryActivity's thumbnail strip. An item of type 1 selects its single foot mark;
 * any other type shows its group of marks and closes the selected marker's info window.
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.adapter.FootMarkItem;

import it.sephiroth.android.library.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final StoryActivity activity;

    GalleryItemClickListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FootMarkItem item = activity.thumbAdapter.getItemAt(i);
        if (item.type == 1) {
            StoryActivity.selectMarker(activity, item.footMark);
        } else {
            StoryActivity.showMarkers(activity, item.marks);
            // selectedMarker may be null, so it is checked before its info window is hidden.
            if (activity.selectedMarker != null) {
                activity.selectedMarker.hideInfoWindow();
            }
        }
    }
}
