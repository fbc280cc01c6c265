/*
 * View holder for a travel header item, with a background view and day label, month and day number
 * text views on top of BaseHolder's slope lines.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.TextView;

public class TravelHolder extends BaseHolder {

	public View backgroundView;
	public TextView dayLabelView;
	public TextView monthView;
	public TextView dayNumberView;
	final TravelStoryAdapter adapter4;

	public TravelHolder(TravelStoryAdapter travelStoryAdapter) {
		super(travelStoryAdapter);
		adapter4 = travelStoryAdapter;
	}

}
