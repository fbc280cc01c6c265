/*
 * Dispatches foot-mark actions in TravelActivity: requestCode picks the action, and action is used
 * as the foot-mark index in footMarkAdapter. Code 1 opens MarkEditFragment and code 2 opens
 * GalleryActivity with that mark's scenes. Codes 3 and 4 share when an account exists and
 * otherwise call openWeChat(false).
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;

import com.up.taghere.domain.metadata.Scene;
import com.up.tuji.adapter.FootMarkActionListener;
import com.up.tuji.fragment.MarkEditFragment;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.ScenePuzzleIndexComparator;
import com.up.tuji.util.TagHereConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TravelItemActionListener implements FootMarkActionListener {

	final TravelActivity activity;

	TravelItemActionListener(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public void onAction(int action, int requestCode, int fileIndex) {
		// Starts true; only code 3 clears it before falling into code 4.
		boolean shareFlag = true;
		switch (requestCode) {
		case 1:
			MarkEditFragment editFragment = new MarkEditFragment();
			// The activity receives the fragment's callbacks.
			editFragment.setCallback(activity);
			editFragment
					.setFootMark(activity.footMarkAdapter.getFootMark(action));
			activity.replaceFragment(R.id.editLayout, editFragment, "edit",
					true);
			break;
		case 2:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			List<Scene> scenes = activity.footMarkAdapter.getFootMark(action)
					.getScenes();
			List<Scene> tempList = new ArrayList<Scene>();
			// Scenes with a negative puzzle index are left out, so indexes 2, -1 and 0 keep the
			// scenes at 2 and 0. ScenePuzzleIndexComparator then orders the kept scenes.
			for (Scene scene : scenes) {
				if (scene.getPuzzleIndex() >= 0) {
					tempList.add(scene);
				}
			}
			Collections.sort(tempList, new ScenePuzzleIndexComparator());
			bundle.putSerializable("scenes", TagHereConverter.toClient(tempList));
			// fileIndex is passed through unchanged as the gallery's start position.
			bundle.putInt("start_index", fileIndex);
			bundle.putString("description", activity.footMarkAdapter.getFootMark(action).getDescription());
			intent.putExtras(bundle);
			intent.setClass(activity.context, GalleryActivity.class);
			activity.context.startActivity(intent);
			break;
		case 3:
			shareFlag = false;
			// falls through: both share actions differ only in the flag
		case 4:
			if (AccountManager.getInstance().getAccount() != null) {
				activity.share(shareFlag);
			} else {
				activity.openWeChat(false);
			}
			break;
		default:
			break;
		}
	}
}
