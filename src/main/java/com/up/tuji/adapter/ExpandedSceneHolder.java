package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.view.AutoImageSwitcher;

public class ExpandedSceneHolder extends BaseHolder {

	public TextView titleView;
	public ImageView coverView;
	/**
	 * Written by TextUpdateHandler. loadingIcon is spun by SpinAnimationTask and reported by
	 * EditClickListener.
	 */
	public TextView footMarkView;
	public View contentView;
	public TextView mapView;
	public TextView shareView;
	public ImageView playView;
	public TextView dateView;
	public View overlayView;
	public ImageView loadingIcon;
	public View rootView;
	public AutoImageSwitcher imageSwitcher;
	/**
	 * adapter3 refers to the same adapter as BaseHolder.adapter.
	 */
	final TravelStoryAdapter adapter3;

	public ExpandedSceneHolder(TravelStoryAdapter travelStoryAdapter) {
		super(travelStoryAdapter);
		adapter3 = travelStoryAdapter;
	}

}
