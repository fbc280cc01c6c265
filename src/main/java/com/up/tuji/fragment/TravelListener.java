package com.up.tuji.fragment;

import com.up.taghere.domain.metadata.FootMark;
import com.up.taghere.domain.metadata.Travel;

/**
 * Told when an editor has saved a foot mark or a travel.
 */
public interface TravelListener {
	void onFootMarkChanged(FootMark footMark);

	void onTravelChanged(Travel travel);
}
