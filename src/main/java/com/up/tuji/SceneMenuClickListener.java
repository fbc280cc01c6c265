/*
 * Click handler that SceneMenuListener builds for the edit overlay's title. It hides the overlay,
 * then opens the foot-mark editor for the captured list position when showMenuMode is true, or the
 * scene editor for the captured scene otherwise.
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.client.metadata.Scene;

class SceneMenuClickListener implements View.OnClickListener {
    final int position;
    final Boolean showMenuMode;
    final Scene scene;
    final SceneMenuListener owner;

    SceneMenuClickListener(SceneMenuListener owner, Boolean showMenuMode, int position, Scene scene) {
        this.owner = owner;
        this.showMenuMode = showMenuMode;
        this.position = position;
        this.scene = scene;
    }

    @Override
    public void onClick(View v) {
        owner.activity.overlayView.setVisibility(View.GONE);
        if (showMenuMode) {
            StoryActivity.beginEditFootMark(owner.activity, v, owner.activity.sceneAdapter.getFootMark(position));
        } else {
            StoryActivity.beginEditScene(owner.activity, v, scene);
        }
    }
}
