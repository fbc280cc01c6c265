/*
 * Builds a scene grid cell by sizing its container to a square of the adapter's item size and
 * adding a SceneThumbView wired back to this holder. The adapter rewrites the position field on
 * every bind, so clicks report the cell's current index. bindScene swaps the scene when the cell
 * is reused.
 */
package com.up.tuji.traveledit;

import android.view.View;
import android.view.ViewGroup;

import com.up.tuji.R;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.client.metadata.Scene;

class SceneViewHolder {
    int position;
    final TravelEditAdapter adapter;
    private ViewGroup container;
    SceneThumbView sceneView;

    SceneViewHolder(TravelEditAdapter adapter, View view) {
        this.adapter = adapter;
        container = (ViewGroup) view.findViewById(R.id.scene_container);
        ViewUtils.setViewSize(container, adapter.itemSize, adapter.itemSize);

        sceneView = new SceneThumbView(adapter.context);
        sceneView.setOnClickListener(new SceneClickListener(this, this.adapter));
        container.addView(sceneView);
    }

    void bindScene(Scene scene) {
        sceneView.setScene(scene);
    }
}
