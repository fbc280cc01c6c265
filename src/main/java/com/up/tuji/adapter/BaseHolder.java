package com.up.tuji.adapter;

import com.up.tuji.view.story.ItemLayoutInfo;
import com.up.tuji.view.story.SlopeLineView;

/**
 * Common base for story holders. It holds the slope lines at the left and right page edges.
 */
public class BaseHolder extends ItemLayoutInfo {

	public SlopeLineView leftLine;
	public SlopeLineView rightLine;
	public int offset, width;
	public float leftSlope, rightSlope;
	final TravelStoryAdapter adapter;

	public BaseHolder(TravelStoryAdapter travelStoryAdapter) {
		super();
		adapter = travelStoryAdapter;
	}

}
