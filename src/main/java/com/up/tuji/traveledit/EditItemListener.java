/*
 * Routes grid item actions back to EditActivity by type code. Type 0 only marks the travel
 * modified, and type 1 opens a scene gallery over the header image area. Any other type opens
 * POISearchActivity for the tapped item's footmark under request code 1, and
 * EditActivity.onActivityResult applies the result.
 */
package com.up.tuji.traveledit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up.tuji.POISearchActivity;
import com.up.tuji.R;
import com.up.tuji.adapter.OnItemActionListener;

class EditItemListener implements OnItemActionListener {
    final EditActivity activity;
    EditItemListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i, int type, Object data) {
        if(type == 0) {
            activity.modified = true;
        } else if(type == 1) {
            activity.galleryFragment = new EditGalleryFragment();
            // For type 1 the view must be a SceneThumbView; the gallery opens on that view's
            // scene.
            activity.galleryFragment.setTravelAndScene( activity.travel, ((SceneThumbView)view).getScene().getSceneId());
            activity.replaceFragment(R.id.imageArea, activity.galleryFragment, "gallery", true);

        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("mark", ((GridItem) activity.gridAdapter.getItem(i)).footMark);
            bundle.putSerializable("travel", activity.travel);
            intent.putExtras(bundle);
            intent.setClass(activity, POISearchActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }
}
