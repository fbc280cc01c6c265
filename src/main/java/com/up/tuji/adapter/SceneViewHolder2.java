/*
 * Holds a footmark row's views: photo, running-number label and the divider that takes clicks.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;

import com.up.tuji.view.AutoFitTextView;

public class SceneViewHolder2 extends ViewHolder {
	public ImageView image;
	public AutoFitTextView titleText;
	public View divider;
	public SceneViewHolder2(FootMarkAdapter adapter) {
		super(adapter);
	}
}
