// Stands in for com.up.UpixImageFilter.BitmapPixels, the Bitmap <-> byte buffer side of the native
// (JNI) filter engine, which the repository does not ship: a plain Java version of the members
// util/ImageFilters calls.
package com.up.UpixImageFilter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Buffers hold 4 bytes a pixel in R, G, B, A order, rows top to bottom, as UpixImageFilter reads
 * them.
 */
public class BitmapPixels {

    /** The pixel format code of ARGB_8888 bitmaps and RGBA buffers, the only one called. */
    static final int RGBA_8888 = 1;

    public static byte[] toBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[colors.length * 4];
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            bytes[i * 4] = (byte) (color >> 16);
            bytes[i * 4 + 1] = (byte) (color >> 8);
            bytes[i * 4 + 2] = (byte) color;
            bytes[i * 4 + 3] = (byte) (color >>> 24);
        }
        return bytes;
    }

    public static Bitmap toBitmap(byte[] bytes, int width, int height, int format) {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (bytes[i * 4 + 3] & 0xff) << 24
                    | (bytes[i * 4] & 0xff) << 16
                    | (bytes[i * 4 + 1] & 0xff) << 8
                    | (bytes[i * 4 + 2] & 0xff);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config(format));
        bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Decodes an image from the app's assets in the given format; null when it cannot. */
    public static Bitmap loadAsset(Resources resources, String name, int format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config(format);
        try (InputStream in = resources.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap.Config config(int format) {
        if (format != RGBA_8888)
            throw new IllegalArgumentException("pixel format " + format);
        return Bitmap.Config.ARGB_8888;
    }
}
