/*
 * Translates clicks inside a scene thumbnail into item actions on the adapter's listener. The
 * check icon reports action 0 and any other view reports action 1, both with the holder's current
 * position.
 */
package com.up.tuji.traveledit;

import android.view.View;

import com.up.tuji.R;

class SceneClickListener implements View.OnClickListener {
    final SceneViewHolder holder;
    final TravelEditAdapter adapter;

    SceneClickListener(SceneViewHolder holder, TravelEditAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The listener is read through the holder's adapter; with none set, the click does
        // nothing.
        if (holder.adapter.listener != null) {
            if (view.getId() != R.id.scene_check) {
                // The thumbnail view is passed as the anchor for both actions, whichever child was
                // clicked.
                holder.adapter.listener.onItemClick(holder.sceneView,
                        holder.position, 1, null);
            } else {
                holder.adapter.listener.onItemClick(holder.sceneView,
                        holder.position, 0, null);
            }
        }
    }
}
