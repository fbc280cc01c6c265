/*
 * Passes the image loader's finished bitmap on to the callback of a BitmapHolder. On success it
 * stores the bitmap in the holder and posts the holder through ImageFilters.handler, and
 * ResultHandler then calls the callback on that handler's thread. Start, cancel and failure are
 * ignored, so in those cases the callback is never called.
 */
package com.up.tuji.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Listener that notifies bitmap holder when load completes.
 */
final class BitmapLoadListener implements ImageLoadingListener {

    final BitmapHolder holder;

    BitmapLoadListener(BitmapHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onLoadingCancelled(String paramString, View paramView) {

    }

    @Override
    public void onLoadingComplete(String paramString, View paramView,
            Bitmap paramBitmap) {
        holder.bitmap = paramBitmap;

        Message message = ImageFilters.handler.obtainMessage();
        message.obj = holder;
        ImageFilters.handler.sendMessage(message);

    }

    @Override
    public void onLoadingFailed(String paramString, View paramView,
            FailReason paramFailReason) {

    }

    @Override
    public void onLoadingStarted(String paramString, View paramView) {

    }

}
