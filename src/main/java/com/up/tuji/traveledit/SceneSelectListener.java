package com.up.tuji.traveledit;

import android.view.View;

/**
 * Toggles the current scene's selection between 1 and 0, marks the fragment changed and refreshes
 * its button. Does nothing when no scene is current.
 */
class SceneSelectListener implements View.OnClickListener {
	final EditGalleryFragment fragment;

	SceneSelectListener(EditGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.currentScene == null) {
			return;
		}
		fragment.selectionChanged = true;
		if (fragment.currentScene.getSelected() == 1) {
			fragment.currentScene.setSelected(0);
		} else {
			fragment.currentScene.setSelected(1);
		}
		fragment.updateSelectButton(true);
	}
}
