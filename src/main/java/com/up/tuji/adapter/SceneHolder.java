package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SceneHolder extends BaseHolder {

	public ImageView coverView;
	public ImageView badgeView;
	public View rootView;
	public View frameView;
	public View overlayView;
	public TextView nameView;
	public TextView countView;
	public View highlightView;
	public View footerView;
	/**
	 * adapter2 refers to the same adapter as BaseHolder.adapter.
	 */
	final TravelStoryAdapter adapter2;

	public SceneHolder(TravelStoryAdapter travelStoryAdapter) {
		super(travelStoryAdapter);
		adapter2 = travelStoryAdapter;
	}

}
