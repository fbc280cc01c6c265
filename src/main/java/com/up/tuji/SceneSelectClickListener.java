/*
 * Back-button handler that SceneMenuListener sets on the edit overlay. It hides the overlay,
 * clears the scene's selected flag and persists the change: a local story saves the scene to the
 * database and refreshes at once. Otherwise the whole travel is saved through TravelCache, and
 * TravelSaveCallback handles the result.
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.util.TravelCache;

class SceneSelectClickListener implements View.OnClickListener {
    final Scene scene;
    final SceneMenuListener owner;

    SceneSelectClickListener(SceneMenuListener owner, Scene scene) {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public void onClick(View view) {
        owner.activity.overlayView.setVisibility(View.GONE);
        if (owner.activity.isLocal) {
            scene.setSelected(0);
            new DBScene(scene).save();
            owner.activity.refreshData();
        } else {
            scene.setSelected(0);
            TravelCache.saveTravel(owner.activity.travel, owner.activity, new TravelSaveCallback(this));
        }
    }
}
