/*
 * Holds one scene cell's views, scene and adapter position. It is stored as the cell's tag so
 * SceneAdapter.selectByView can find it.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;

import com.up.tuji.client.metadata.Scene;

public class SceneViewHolder {
 final SceneAdapter parentAdapter;
 public Scene scene;
 public ImageView imageView;
 public View selectionView;
 public int position;
 /**
  * Assigned in bindSceneView to the same adapter as parentAdapter.
  */
 public SceneAdapter adapter;

 public SceneViewHolder(SceneAdapter parentAdapter) {
     this.parentAdapter = parentAdapter;
 }
}
