/*
 * View holder for a compact story item. It adds an analog clock, icon, label and container to the
 * slope lines inherited from BaseHolder, and PlaceClickListener reports its label.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.tuji.view.AnalogClock;

public class CompactHolder extends BaseHolder {

	public View clockBase;
	public ImageView icon;
	public AnalogClock clock;
	public TextView label;
	public View innerView;
	public View clockFrame;
	public LinearLayout container;
	final TravelStoryAdapter adapter5;

	public CompactHolder(TravelStoryAdapter travelStoryAdapter) {
		super(travelStoryAdapter);
		adapter5 = travelStoryAdapter;
	}

}
