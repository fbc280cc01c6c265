package com.up.tuji.util;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it is loaded (and filtered).
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
