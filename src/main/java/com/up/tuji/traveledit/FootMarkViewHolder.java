/*
 * Caches the views of a recycled foot-mark row together with the foot mark it currently shows. The
 * address callback compares against that foot mark before it updates the row.
 */
package com.up.tuji.traveledit;

import android.view.View;
import android.widget.TextView;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.view.LineAnalogClock;

public class FootMarkViewHolder {
	public TextView addressView;
	public View divider;
	public FootMark footMark;
	public LineAnalogClock clock;
	public TextView timeView;
	final TravelEditAdapter owner;
	
	public FootMarkViewHolder(TravelEditAdapter adapter) {
		this.owner = adapter;
	}
}
