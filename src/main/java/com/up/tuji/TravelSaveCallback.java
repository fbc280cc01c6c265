/*
 * Result of the remote travel save started by SceneSelectClickListener. A null travel finishes
 * StoryActivity and a non-null one refreshes it; on failure the scene's selected flag is set back
 * to 1, undoing the 0 set before saving.
 */
package com.up.tuji;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.TravelCallback;

class TravelSaveCallback implements TravelCallback {
    final SceneSelectClickListener parent;

    TravelSaveCallback(SceneSelectClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Travel travel) {
        if (travel == null) {
            parent.owner.activity.finish();
        } else {
            parent.owner.activity.refreshData();
        }
    }

    @Override
    public void onFailure() {
        parent.scene.setSelected(1);
    }
}
