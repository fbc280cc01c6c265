/*
 * Delivers a loaded bitmap into an ImageView only while the view's tag still matches the requested
 * one. Before display it crops the bitmap to a fractional rectangle and, when a radius is set,
 * rounds its corners. It then passes the final bitmap on to a chained callback.
 */
package com.up.tuji.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.up.tuji.R;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.display.RoundedDrawable;

final class BitmapTarget implements BitmapCallback {
    final ImageView view;
    final String tag;
    final int roundRadius;
    final Rect rect;
    final BitmapCallback next;

    BitmapTarget(ImageView view, String tag, Rect rect, int roundRadius,
                 BitmapCallback next) {
        this.view = view;
        this.tag = tag;
        this.rect = rect;
        this.roundRadius = roundRadius;
        this.next = next;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // A view reused for another image carries a different tag, so a stale result is dropped
        // and the chained callback is not called.
        if (view.getTag(R.id.img_tag) != null) {
            if (view.getTag(R.id.img_tag).equals(tag)) {
                if (rect != null && rect.isRectValid()) {
                    // Rect values are fractions of the bitmap size: an x of 0.25 on a
                    // 400-pixel-wide bitmap starts the crop at pixel 100.
                    bitmap = Bitmap.createBitmap(bitmap,
                            (int) (rect.getX() * bitmap.getWidth()),
                            (int) (rect.getY() * bitmap.getHeight()),
                            (int) (rect.getWidth() * bitmap.getWidth()),
                            (int) (rect.getHeight() * bitmap.getHeight()));
                }
                if (roundRadius > 0) {
                    bitmap = TravelManager.centerCropBitmap(bitmap,
                            view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.setImageDrawable(new RoundedDrawable(bitmap, roundRadius, 0));
                } else {
                    view.setImageBitmap(bitmap);
                }

                if (next != null) {
                    next.onBitmapReady(bitmap);
                }
            }
        }
    }
}
