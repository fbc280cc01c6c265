/*
 * Row holder for TravelListAdapter, stored in the row view's tag. createItemView fills the views
 * once and updates position and travel on every bind, and bindLikeState reads those.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.client.metadata.Travel;

public class TravelViewHolder {

	public ImageView coverImage;
	public View coverOverlay;
	public TextView titleView;
	public TextView likeCountView;
	public TextView viewCountView;
	public TextView authorView;
	public ImageView likeButton;
	public int position;
	public Travel travel;

	final TravelListAdapter adapter;

	public TravelViewHolder(TravelListAdapter travelListAdapter) {
		adapter = travelListAdapter;
	}

}
