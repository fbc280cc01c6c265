/*
 * Holds the two text views of a day-header row, the "DayN" label and the formatted date, for reuse
 * across binds.
 */
package com.up.tuji.traveledit;

import android.widget.TextView;

public class DayHeaderHolder {
	public TextView dateText;
    public TextView dayText;
	final TravelEditAdapter adapter;

	public DayHeaderHolder(TravelEditAdapter adapter) {
		this.adapter = adapter;
	}
}
