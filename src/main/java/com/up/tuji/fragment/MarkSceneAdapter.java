/*
 * Shows the foot mark's scenes as square photo cells in a grid, each a quarter of the grid's
 * width. A long press on a cell starts a drag whose local state is that cell's MarkViewHolder.
 * Views and their holders are reused and rebound to the current scene on every getView.
 */
package com.up.tuji.fragment;

import android.content.ClipData;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.taghere.domain.metadata.Scene;
import com.up.tuji.TujiApp;
import com.up.tuji.adapter.MarkViewHolder;
import com.up.tuji.util.FileUtils;

import java.util.List;

/**
 * The foot mark's photos under the puzzle editor; those already on the board are dimmed. A long
 * press drags a photo, carried as a MarkViewHolder, onto the board.
 */
class MarkSceneAdapter extends BaseAdapter implements View.OnLongClickListener {

	private Context context;
	private List<Scene> scenes;

	MarkSceneAdapter(Context context, List<Scene> scenes) {
		this.context = context;
		this.scenes = scenes;
	}

	@Override
	public int getCount() {
		return scenes.size();
	}

	@Override
	public Object getItem(int position) {
		return scenes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// The width is read only when a cell is first built; a recycled cell keeps the size it
			// got then.
			int size = parent.getWidth() / 4;
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setOnLongClickListener(this);
			// One holder is made per view and is rebound below, so a recycled cell never keeps its
			// old scene.
			imageView.setTag(new MarkViewHolder());
		}
		MarkViewHolder holder = (MarkViewHolder) imageView.getTag();
		holder.scene = scenes.get(position);
		holder.adapter = this;
		// A puzzle index of 0 or more means the scene is already on the board, so it is dimmed to
		// 40% opacity. A negative index shows it fully.
		imageView.setAlpha(holder.scene.getPuzzleIndex() >= 0 ? 0.4f : 1f);
		ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(holder.scene.getUrl()),
				imageView, TujiApp.getInstance().getPlainOptions());
		return imageView;
	}

	@Override
	public boolean onLongClick(View v) {
		// The clip data is empty, so a drop target reads the scene from the local state, which is
		// the holder taken from the tag. Returning true consumes the long press.
		v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), v.getTag(), 0);
		return true;
	}
}
