/*
 * View holder for one list row. It caches the row's title text and its cover and badge images, and
 * keeps a reference to its DistrictAdapter2.
 */
package com.up.tuji.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AudioItemHolder {
    final DistrictAdapter2 outer;
    AudioItemHolder(DistrictAdapter2 outer){this.outer = outer;}
    public TextView title;
    public ImageView coverView, badgeView;
}
