/*
 * Handles grid thumbnail actions: action 1 opens a CreateGalleryFragment on the tapped image,
 * replacing the content area; any other action only refreshes the preview.
 */
package com.up.tuji.travelcreate;

import android.view.View;

import com.up.tuji.R;
import com.up.tuji.adapter.OnItemActionListener;

class ThumbnailClickHandler implements OnItemActionListener {
    final CreateActivity activity;

    ThumbnailClickHandler(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, int action, Object data) {
        ImageItem item = this.activity.thumbAdapter.getItemAt(position);
        if (action == 1) {
            this.activity.galleryFragment = new CreateGalleryFragment();
            // Stored on the activity so navigateBack can read its changed flag and current image;
            // it gets the activity's items and travel so it can leave out images already in that
            // travel.
            this.activity.galleryFragment.initItems(activity.items, item.image.getImageId(), activity.travel);
            activity.replaceFragment(R.id.content, activity.galleryFragment, "gallery", true);
        } else {
            this.activity.updatePreview();
        }
    }

}
