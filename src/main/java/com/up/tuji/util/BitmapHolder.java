package com.up.tuji.util;

import android.graphics.Bitmap;

/**
 * A loaded bitmap and the callback it goes to, passed to ImageFilters.handler as message.obj.
 */
final class BitmapHolder {

    BitmapCallback callback;
    Bitmap bitmap;

}
