/*
 * Receives BitmapHolder messages from BitmapLoadListener and, on this handler's thread, gives each
 * holder's bitmap to its callback when one is set.
 */
package com.up.tuji.util;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that delivers loaded bitmaps to their callbacks.
 */
final class  ResultHandler extends Handler {

    @Override
    public void handleMessage(Message message) {
        BitmapHolder bitmapHolder = (BitmapHolder) message.obj;

        if (bitmapHolder.callback != null) {
            bitmapHolder.callback.onBitmapReady(bitmapHolder.bitmap);
        }
    }

}
