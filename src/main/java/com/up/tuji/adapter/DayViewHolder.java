/*
 * Holds a date header row's views: day-count label, month, day of month and clickable divider.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.TextView;

public class DayViewHolder extends ViewHolder {

	public TextView dayText;
	public TextView monthText;
	public TextView dayOfMonthText;
	public View divider;

	public DayViewHolder(FootMarkAdapter adapter) {
		super(adapter);
	}
}
