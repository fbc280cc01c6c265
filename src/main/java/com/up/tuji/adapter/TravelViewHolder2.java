/*
 * Groups the child views of one travel row with the TravelAdapter it belongs to. Nothing here
 * finds or fills the views; the class only holds fields.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.view.TravelSummaryView;

/**
 * Views of one view_travel row, kept as the row's tag; position is rewritten on every bind.
 */
public class TravelViewHolder2 {
    /**
     * Fixed when the holder is made, unlike the public fields, which are open to reassignment.
     */
    final TravelAdapter adapter;
    public ImageView cardView;
    public ImageView shareButton;
    public ImageView deleteButton;
    public TextView titleView;
    public TextView startDateView;
    public TextView durationView;
    public TextView photoCountView;
    public TextView selectedCountView;
    public View photoContainer;
    public View actionBar;
    public View pulseTarget;
    public View pulseView;
    public View editMenu;
    public View moveEarlierView;
    public View moveLaterView;
    public View sceneMenuView;
    public View moveControls;
    public View newBadgeView;
    public View tipView;
    public View tipArrowView;
    public TravelSummaryView summaryView;
    /**
     * Holds the row's index in the adapter's data at the last bind, which is not always its place
     * on screen.
     */
    public int position;

    public TravelViewHolder2(TravelAdapter adapter) {
        this.adapter = adapter;
    }
}
