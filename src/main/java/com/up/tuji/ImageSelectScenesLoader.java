/*
 * Runnable that loads every scene from the database into the image-select activity and binds them
 * to the scenes grid through a SceneSelectAdapter. It then scrolls the grid to the first scene
 * whose creation time is at or before the activity's firstTime.
 */
package com.up.tuji;

import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.tuji.adapter.SceneSelectAdapter;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.model.DBScene;

/**
 * 加载场景列表到网格，并定位到第一个创建时间不晚于 firstTime 的场景
 */
class ImageSelectScenesLoader implements Runnable {
    final ImageSelectActivity activity;
    ImageSelectScenesLoader(ImageSelectActivity _this) {
        activity = _this;
    }
    @Override
    public void run() {
        activity.scenes = DBScene.getAll();
        // setup adapter
        activity.selectAdapter = new SceneSelectAdapter(activity, activity.scenes);
        GridView scenesView = (GridView) activity.findViewById(R.id.imageSelectScenesView);
        scenesView.setAdapter(activity.selectAdapter);
        // With both flags true, image loading pauses while the grid is scrolled or flung.
        scenesView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        if (activity.scenes == null) {
            return;
        }
        // 跳过创建时间晚于 firstTime 的场景
        int position;
        for (position = 0; position < activity.scenes.size(); position++) {
            Scene scene = activity.scenes.get(position);
            if (scene.getCreateTime() <= activity.firstTime) {
                break;
            }
        }
        // If no scene qualifies, position ends at scenes.size(). For example, with create times
        // 300, 200, 100 and a firstTime of 250, the loop stops at position 1.
        scenesView.setSelection(position);
    }
}
