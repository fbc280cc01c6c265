/*
 * Makes the tapped scene the new cover. It stores the scene on the activity, marks both the editor
 * and the travel as edited, then reloads the cover image.
 */
package com.up.tuji;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class CoverItemClickListener implements AdapterView.OnItemClickListener {

	final CoverEditActivity activity;
	
	CoverItemClickListener(CoverEditActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.coverScene = activity.travelImageAdapter.getScene(position);
		activity.edited = true;
		activity.travel.setIsCoverEdited(1);
		activity.loadCoverImage();
	}	
}
