/*
 * Acts as the image loader's post-processor. It filters each decoded bitmap through
 * ImageFilters.applyFilter, which may also shrink it, writes the result to outputPath as a
 * quality-75 JPEG, and returns it for display. When filtering yields null, keepOnFailure picks the
 * return value: the unfiltered input when false, null when true.
 */
package com.up.tuji.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Processor that applies a filter to a bitmap and saves the result to disk.
 */
final class CacheSavingProcessor implements BitmapProcessor {

    final String outputPath;
    final int filterType;
    final boolean keepOnFailure;

    CacheSavingProcessor(int type, String output, boolean keep) {
        this.filterType = type;
        this.outputPath = output;
        this.keepOnFailure = keep;
    }

    @Override
    public Bitmap process(Bitmap input) {

        Bitmap result = ImageFilters.applyFilter(input, filterType);

        try {
            File outputFile = new File(outputPath);
            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                // With a null result this call throws, the catch only logs it, and the file opened
                // above stays empty; ImageFilters treats a zero-length file as a cache miss and
                // deletes it.
                result.compress(Bitmap.CompressFormat.JPEG, 75, out);
            } finally {
                out.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null) {
            if (!keepOnFailure)
                result = input;
            else
                result = null;
        }

        return result;
    }
}
