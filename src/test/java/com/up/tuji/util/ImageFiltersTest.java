package com.up.tuji.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {

    @Test
    public void curveToneMapsGreyThroughItsChannelCurves() {
        ImageFilters.initFilter();
        Bitmap input = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.rgb(129, 129, 129));

        int pixel = ImageFilters.applyCurveTone(input).getPixel(1, 1);

        // Grey has no saturation for the HSL step to lower, so only the curves act: 129 is a
        // control point of the red curve (129 -> 168) and of the blue curve (129 -> 160).
        assertEquals(168, Color.red(pixel));
        assertEquals(160, Color.blue(pixel));
    }
}
