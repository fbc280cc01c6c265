/*
 * Receives the source image loaded by FilterAdapter. Start, failure and cancel are ignored, so
 * after a failure sourceBitmap stays null and getView tries the load again.
 */
package com.up.tuji.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class FilterImageLoadListener implements ImageLoadingListener {
    final FilterAdapter adapter;

    FilterImageLoadListener(FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        adapter.sourceBitmap = bitmap;
        // The refresh runs getView again, which now has a source and schedules the previews.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
