/*
 * Hides the activity's drag tips view on any click, using GONE so it also stops taking layout
 * space.
 */
package com.up.tuji.traveledit;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
	final EditActivity activity;
	
	HideViewClickListener(EditActivity editActivity) {
		this.activity = editActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dragTipsView.setVisibility(View.GONE);
	}

}
