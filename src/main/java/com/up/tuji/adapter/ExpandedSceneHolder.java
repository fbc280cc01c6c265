/*
 * View holder for the expanded scene item, with title, avatar, map, share, play, info, account and
 * edit views plus an auto image switcher over a background.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.view.AutoImageSwitcher;

public class ExpandedSceneHolder extends BaseHolder {

	public TextView titleView;
	public ImageView avatarView;
	/**
	 * Written by TextUpdateHandler. editView is spun by SpinAnimationTask and reported by
	 * EditClickListener.
	 */
	public TextView footMarkView;
	public View coverFrame;
	public TextView mapView;
	public TextView shareView;
	public ImageView playView;
	public TextView infoView;
	public TextView accountView;
	public View maskView;
	public ImageView editView;
	public View backgroundView;
	public AutoImageSwitcher imageSwitcher;
	/**
	 * MapClickListener and ShareClickListener report this holder's mapView and shareView, and
	 * TravelAddressCallback passes the holder to the adapter to set a title.
	 */
	final TravelStoryAdapter adapter3;

	public ExpandedSceneHolder(TravelStoryAdapter travelStoryAdapter) {
		super(travelStoryAdapter);
		adapter3 = travelStoryAdapter;
	}

}
