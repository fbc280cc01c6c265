package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Holder of the end page: the closing buttons and the views of its fade and frame animations.
 */
public class EndViewHolder extends BaseHolder {

	public View backgroundView;
	public View paddedView;
	public ImageView bgIcon;
	public View commentButton;
	public View playButton;
	public View tagButton;
	public View deleteButton;
	public View actionButton;
	public View toggleButton;
	public View moreView;
	public View firstFadeView;
	public View hiddenView;
	public View secondFadeView;
	public View metaView;
	public View metaTextView;
	public ImageView iconView;

	public EndViewHolder(TravelStoryAdapter travelStoryAdapter) {
		super(travelStoryAdapter);
	}

}
