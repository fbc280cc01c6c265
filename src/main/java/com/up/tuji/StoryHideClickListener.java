/*
 * Hides the edit tip on click, using GONE so that it no longer takes layout space.
 */
package com.up.tuji;

import android.view.View;

class StoryHideClickListener implements View.OnClickListener {

	private final StoryActivity activity;
	
	StoryHideClickListener(StoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.editTipView.setVisibility(View.GONE);
	}

}
