/*
 * Caches a message row's title and text views and the list position the row currently shows.
 */
package com.up.tuji.adapter;

import android.widget.TextView;

class PushMessageViewHolder {
    final PushMessageAdapter outer;
    PushMessageViewHolder(PushMessageAdapter outer){this.outer = outer;}
    public TextView titleView, contentView;
    public int position;
}
