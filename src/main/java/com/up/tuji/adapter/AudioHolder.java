/*
 * Row holder for the audio list, kept as a view tag and read by AudioItemClickListener.
 */
package com.up.tuji.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AudioHolder {
	public ImageView playIcon;
	public TextView titleView;
	public int position;

	final AudioListAdapter owner;

	AudioHolder(AudioListAdapter audioListAdapter) {
		owner = audioListAdapter;
	}
}
