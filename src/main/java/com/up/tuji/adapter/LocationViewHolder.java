/*
 * Caches one location row's name text and its icon, and holds a reference to its LocationAdapter.
 */
package com.up.tuji.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LocationViewHolder {
    final LocationAdapter outer;
    LocationViewHolder(LocationAdapter outer) {this.outer = outer;}
    public TextView nameView;
    public ImageView iconView;
}
