/*
 * Shows a travel's scenes in a grid, with a clear button at position 0 and the scenes from
 * position 1 on. setTravel flattens the scenes of every footmark into one list and finds the
 * position of the cover scene. getView builds the clear button or calls bindSceneView, depending
 * on view type. The selection is kept as a position: select moves the green highlight between
 * holders, and bindSceneView sets it again on recycled cells.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends TujiBaseAdapter {
	private Context context;
	private Travel travel;
	private LayoutInflater inflater;
	private int selectedIndex = -1;
	private SceneViewHolder selectedHolder = null;
	private ViewGroup parent;
	private List<Scene> scenes;
	/**
	 * Pixel width split evenly across the grid's columns to size cells; the constructor replaces
	 * it with gridWidth.
	 */
	private int columnWidth = 720;

	public SceneAdapter(Context context, int gridWidth) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		scenes = new ArrayList<Scene>();
		this.columnWidth = gridWidth;
	}

	public int setTravel(Travel travel) {
		this.travel = travel;

		// Rebuilding clears old scenes and the selection. A null travel leaves only the clear
		// button.
		scenes.clear();
		selectedIndex = -1;

		Image coverImage = travel != null ? travel.getCoverImage() : null;
		long coverImageId = -1;
		if(coverImage != null){
			coverImageId = coverImage.getImageId();
		}
		if (travel != null && travel.getFootMarks() != null) {
			for (int i = 0; i < travel.getFootMarks().size(); i++) {
				List<Scene> ss = travel.getFootMarks().get(i).getScenes();
				if (ss != null) {
					for (int j = 0; j < ss.size(); j++) {
						Scene scene = ss.get(j);
						scenes.add(scene);

						// After the add, scenes.size() equals the adapter position because of the
						// one-slot offset: the first scene sits at index 0 and position 1. If the
						// cover image occurs more than once, the last match wins.
						if(scene.getImage().getImageId() == coverImageId){
							selectedIndex = scenes.size();
						}
					}
				}
			}
		}

		notifyDataSetChanged();
		// Returns -1 when no scene carries the cover image.
		return selectedIndex;
	}
	
	public int getViewTypeCount(){
		return 2;
	}
	
	@Override
	public int getItemViewType(int position){
		// Only position 0 gets type 0, the clear button.
		return position > 0 ? 1 : 0;
	}

	public View bindSceneView(int position, View view, ViewGroup parent) {
		this.parent = parent;
		SceneViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.scene_item, null);
			holder = new SceneViewHolder(this);
			holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.adapter = this;
			holder.selectionView = view.findViewById(R.id.overlay_view);
			
			// Cells get a square overlay sized to one column minus horizontal padding. For
			// example, 720 px across 3 columns with 10 px padding on each side gives 240 - 20 =
			// 220 px. This happens only when the view is inflated.
			if(parent instanceof GridView){
				int w = columnWidth / ((GridView)parent).getNumColumns();
				ViewUtils.setSize(holder.selectionView, w - view.getPaddingLeft() - view.getPaddingRight(), w - view.getPaddingLeft() - view.getPaddingRight());
			}
			
			view.setTag(holder);
		} else {
			holder = (SceneViewHolder) view.getTag();
		}
		
		if(position == selectedIndex){
			holder.selectionView.setBackgroundColor(context.getResources().getColor(R.color.green_primary));
			selectedHolder = holder;
		}else{
			holder.selectionView.setBackgroundColor(0);
		}

		// position is the adapter position, and getScene subtracts one from it.
		holder.scene = getScene(position);
		holder.position = position;
		ImageLoader.getInstance().displayImage(
				FileUtils.toFileUrl(holder.scene.getImage().getUrl()),
				holder.imageView);
		
		return view;
	}

	// Position 0 is the clear button, so scenes start at position 1.
	public Scene getScene(int pos) {
		// Valid positions run from 1 to scenes.size(): with 5 scenes, 1 through 5. Position 0 and
		// anything larger return null.
		if(pos < 1 || scenes == null || pos > scenes.size()) return null;
		
		return scenes.get(pos - 1);
	}

	public void selectByView(View view) {
		Object obj = view.getTag();
		if (obj != null && obj instanceof SceneViewHolder) {
			select((SceneViewHolder) obj);
		}
	}
	
	public void select(SceneViewHolder holder){
		// Reselecting the current position does nothing; otherwise the old holder's highlight is
		// cleared before the new one is set.
		if(holder.position != selectedIndex){
			if(selectedHolder != null){
				selectedHolder.selectionView.setBackgroundColor(0);
			}
			
			holder.selectionView.setBackgroundColor(context.getResources().getColor(R.color.green_primary));
			selectedHolder = holder;
			selectedIndex = holder.position;
		}
	}

	@Override
	public int getCount() {
		// One extra slot for the clear button, so an empty travel still yields a count of 1.
		return scenes == null ? 0 : scenes.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getScene(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(getItemViewType(position) ==  1){
			view = bindSceneView(position, convertView, parent);
		}else{
			// The clear button is built fresh on every call, convertView is ignored, and no tag is
			// set, so selectByView ignores it.
			view = new LinearLayout(context);
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			img.setImageResource(R.drawable.btn_clear_g);
			if(parent instanceof GridView){
				int w = columnWidth / ((GridView)parent).getNumColumns();
				ViewUtils.setSize(img, w, w);
			}
			
			((LinearLayout)view).addView(img);
		}
		
		return view;
	}

}
