/*
 * Handles taps in the cover editor's scene list: the first row opens the filter screen for the
 * current cover, and any later row makes that scene's image the new cover.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.up.tuji.client.metadata.Scene;

class CoverEditItemClickListener implements AdapterView.OnItemClickListener {

	private final CoverEditActivity activity;

	CoverEditItemClickListener(CoverEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// For a scene row, the filter image and crop rect are cleared so that the new cover is
		// shown uncropped and unfiltered, and both edit flags are set.
		if (position > 0) {
			activity.coverImage = activity.sceneAdapter.getScene(position)
					.getImage();
			activity.travel.setCoverImage(activity.coverImage);
			activity.travel.setCoverFilterImage(null);
			activity.travel.setCropRect(null);
			activity.edited = true;
			activity.travel.setIsCoverEdited(1);
			activity.sceneAdapter.selectByView(view);
			activity.showCover();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Scene scene = new Scene();
			scene.setImage(activity.travel.getCoverImage());
			scene.setFilterImage(activity.travel.getCoverFilterImage());
			// The scene carries the current cover and filter images, and "cover" marks this as a
			// cover edit for the filter screen, started with request code 0.
			bundle.putSerializable("scene", scene);
			bundle.putBoolean("cover", true);
			intent.putExtras(bundle);
			intent.setClass(activity.context, FilterActivity.class);
			activity.startActivityForResult(intent, 0);
		}
	}

}
