/*
 * View holder for a story item with two image slots over a background view. Each slot has its own
 * frame, caption text and caption frame, and the slope lines come from BaseHolder.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SceneHolder extends BaseHolder {

	public ImageView firstImageView;
	public ImageView secondImageView;
	public View backgroundView;
	public View firstFrame;
	public View secondFrame;
	public TextView firstCaptionView;
	public TextView secondCaptionView;
	public View firstCaptionFrame;
	public View secondCaptionFrame;
	final TravelStoryAdapter adapter2;

	public SceneHolder(TravelStoryAdapter travelStoryAdapter) {
		super(travelStoryAdapter);
		adapter2 = travelStoryAdapter;
	}

}
