/*
 * Caches one theme row's views and its bound position. It is the tag of both the row and its
 * action button.
 */
package com.up.tuji.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeViewHolder {
    public TextView nameText;
    public TextView actionButton;
    public ImageView cover;
    public ImageView checkIcon;
    public int position;
    final ThemeAdapter adapter;

    ThemeViewHolder(ThemeAdapter adapter) {
        this.adapter = adapter;
    }
}
