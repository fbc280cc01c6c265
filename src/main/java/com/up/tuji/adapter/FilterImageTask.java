/*
 * Renders one preview when run: applies the filter type at its position to the adapter's source
 * bitmap, caches the result and shows it in the captured holder.
 */
package com.up.tuji.adapter;

import android.graphics.Bitmap;

import com.up.tuji.util.ImageFilters;

class FilterImageTask implements Runnable {
    final FilterAdapter adapter;
    final int position;
    final FilterViewHolder holder;

    FilterImageTask(FilterAdapter adapter, int position, FilterViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        Bitmap resultBitmap =  ImageFilters.applyFilter(adapter.sourceBitmap, adapter.filterTypes[position]);
        // Once cached, later getView calls show this bitmap directly without rendering again.
        adapter.filteredBitmaps[position] = resultBitmap;
        holder.previewView.setImageBitmap(resultBitmap);
    }
}
