package com.up.tuji.adapter;

import com.up.tuji.view.story.ItemLayoutInfo;
import com.up.tuji.view.story.SlopeLineView;

/**
 * Common base for story holders. It holds the slope lines drawn above and below a row.
 */
public class BaseHolder extends ItemLayoutInfo {

	public SlopeLineView topLine;
	public SlopeLineView bottomLine;
	final TravelStoryAdapter adapter;

	public BaseHolder(TravelStoryAdapter travelStoryAdapter) {
		super();
		adapter = travelStoryAdapter;
	}

}
