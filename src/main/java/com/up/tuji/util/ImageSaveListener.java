package com.up.tuji.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Listener that filters a loaded bitmap, saves the result to the cache path and then notifies the
 * bitmap holder, as BitmapLoadListener does for a cached result.
 */
final class ImageSaveListener implements ImageLoadingListener {

    final CacheSavingProcessor processor;
    final BitmapLoadListener next;

    ImageSaveListener(int filterId, BitmapHolder holder, String targetPath) {
        this.processor = new CacheSavingProcessor(filterId, targetPath, false);
        this.next = new BitmapLoadListener(holder);
    }

    @Override
    public void onLoadingCancelled(String paramString, View paramView) {

    }

    @Override
    public void onLoadingComplete(String paramString, View paramView,
            Bitmap paramBitmap) {
        next.onLoadingComplete(paramString, paramView, processor.process(paramBitmap));
    }

    @Override
    public void onLoadingFailed(String paramString, View paramView,
            FailReason paramFailReason) {

    }

    @Override
    public void onLoadingStarted(String paramString, View paramView) {

    }

}
