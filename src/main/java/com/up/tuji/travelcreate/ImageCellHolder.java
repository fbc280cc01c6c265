/*
 * Caches the check image, date text and city text of one date-group header cell built by
 * TravelImageAdapter.getImageView.
 */
package com.up.tuji.travelcreate;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageCellHolder {
    public ImageView imageView;
    public TextView dateText;
    public TextView cityText;

    final TravelImageAdapter adapter;

    public ImageCellHolder(TravelImageAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
