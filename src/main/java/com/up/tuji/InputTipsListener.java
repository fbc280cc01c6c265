/*
 * Receives input tips for one keyword and, on success, puts them in the result list and records
 * that keyword as the current one.
 */
package com.up.tuji;

import android.view.View;

import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;

import java.util.List;

class InputTipsListener implements InputtipsListener {

	private final POISearchActivity activity;
	private final String keyword;

	InputTipsListener(POISearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {
		// rCode 0 counts as success, so any other code keeps the list and keyword as they were,
		// though the progress bar is still hidden.
		if (rCode == 0) {
			activity.currentKeyword = keyword;
			activity.resultAdapter.setTips(tips);
		}
		activity.progressBar.setVisibility(View.GONE);
	}

}
