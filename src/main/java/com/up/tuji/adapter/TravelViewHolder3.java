/*
 * Caches the views of one travel row built in TravelAdapter2.bindView. It is stored as the row's
 * tag and handed to the item listener on taps.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TravelViewHolder3 {
    public ImageView coverView;
    final TravelAdapter2 adapter;
    public ImageView actionView;
    /**
     * Rewritten on every bind, so it matches the row's current travel.
     */
    public int position;
    public TextView titleView;
    public TextView startDateView;
    public TextView durationView;
    public TextView photoCountView;
    public TextView selectedCountView;
    public View overlayView;
    public View shareView;
    public View deleteView;
    
    public TravelViewHolder3(TravelAdapter2 adapter) {
        this.adapter = adapter;
    }
}
