/*
 * Runs when FilterActivity's source photo has loaded. It scrolls the filter list near the selected
 * filter and keeps the full bitmap as sourceBitmap. It then renders the selected filter onto the
 * main image and gives the adapter a small thumbnail for its previews. Only the completion
 * callback does anything.
 */
package com.up.tuji;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class FilterImageLoadListener implements ImageLoadingListener {
    final FilterActivity activity;

    FilterImageLoadListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        int type = activity.filterAdapter.getSelectedFilterType();
        // Show one item before the selected type, never below 0: type 3 selects position 2, while
        // types 0 and 1 both select 0.
        int position = type - 1 <= 0 ? 0 : type - 1;
        activity.filterList.setSelection(position);
        activity.sourceBitmap = bitmap;
        // Scale so the shorter side becomes 150 px: a 3000x2000 photo gets 150/2000 = 0.075, which
        // gives a 225x150 thumbnail.
        float scale = bitmap.getWidth() > bitmap.getHeight()
                ? 150f / bitmap.getHeight()
                : 150f / bitmap.getWidth();
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale),
                true);
        // 加载过滤的图片
        FilterActivity.loadFilteredImage(activity, type);
        activity.filterAdapter.setSourceBitmap(thumb);
        activity.filterList.setAdapter(activity.filterAdapter);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
