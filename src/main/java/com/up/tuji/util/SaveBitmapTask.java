package com.up.tuji.util;

import android.graphics.Bitmap;

/**
 * Task that filters an in-memory bitmap, saves the result to the cache path and then notifies the
 * bitmap holder: ImageSaveListener's job without the loading.
 */
final class SaveBitmapTask implements Runnable {

    final Bitmap source;
    final ImageSaveListener listener;

    SaveBitmapTask(Bitmap source, int filterId, BitmapHolder holder, String targetPath) {
        this.source = source;
        this.listener = new ImageSaveListener(filterId, holder, targetPath);
    }

    @Override
    public void run() {
        listener.onLoadingComplete(null, null, source);
    }
}
