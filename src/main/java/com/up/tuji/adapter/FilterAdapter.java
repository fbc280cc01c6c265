/*
 * Backs a strip of filter previews for one scene. setScene stores the scene, drops cached
 * previews, starts a 200x200 load of the source image and picks the initial filter.
 * FilterImageLoadListener stores the loaded bitmap and refreshes the adapter. getView then posts a
 * FilterImageTask for each position that still lacks a preview, and the task renders and caches
 * it. setScene must run before getView, because filteredBitmaps is created there.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.up.tuji.R;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.HelpPrefs;
import com.up.tuji.display.CachingBitmapDisplayer;
import com.up.tuji.view.AutoFitTextView;

public class FilterAdapter extends TujiBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private LayoutInflater previewInflater;
	/**
	 * Index into filterTypes, or -1 before setScene or any selection.
	 */
	private int selectedFilter = -1;
    /**
     * Rendered preview for each position; getView renders again when an entry is null or recycled.
     */
    Bitmap[] filteredBitmaps;
    Bitmap sourceBitmap;
    /**
     * Parallel to filterNames: the type at index i is shown under the name at index i.
     */
    int[] filterTypes = {1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008};
	private String[] filterNames = {"original", "Rise", "Nashville", "Brannan", "Sutro", "Walden", "HEFE", "Lomo", "Holiday"};
    private Scene scene = null;

	private FilterViewHolder selectedHolder = null;

	public FilterAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		previewInflater = LayoutInflater.from(this.context);
	}

    /**
     * The result reaches FilterImageLoadListener, which sets sourceBitmap and refreshes the
     * adapter. This needs scene to be set.
     */
    private void loadSourceImage(){
        String url =  FileUtils.toFileUrl(scene.getImage().getUrl());
        ImageLoader.getInstance().loadImage(url, new ImageSize(200, 200), new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(null)
                .displayer(new CachingBitmapDisplayer())
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build(), new FilterImageLoadListener(this));
    }

	public int getSelectedFilterType(){
		// An out-of-range index, including -1 before any selection, falls back to 1000, the first
		// type.
		return selectedFilter >= 0 && selectedFilter < filterTypes.length ? filterTypes[selectedFilter] : 1000;
	}

	/**
	 * Turns a type value into its index, and an unknown type selects index 0. For example, 1003
	 * gives 3 and 0 gives 0.
	 */
	public int selectFilterType(int type){
		selectedFilter = 0;

		for(int i = 0; i < filterTypes.length; i++){
			if(filterTypes[i] == type){
				selectedFilter = i;
				break;
			}
		}

		return selectedFilter;
	}
    public int setScene(Scene scene){
        // A null scene returns -1 and leaves the previous scene and caches in place.
        if(scene == null) return -1;

        this.scene = scene;

        int type = 0;
        if(scene.getFilterImage() != null){
            type = scene.getFilterImage().getType();
        }

        // When the switch is on and the scene stores no type, the default is 1001, which is index
        // 1.
        if(HelpPrefs.getInstance().getFilterSwitch() && type == 0)
            type = 1001;

        // Drops previews and the source image cached for the previous scene.
        filteredBitmaps = new Bitmap[filterNames.length];
        sourceBitmap = null;

        loadSourceImage();

        // A type of 0 matches no entry, so it selects index 0.
        return selectFilterType(type);
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /**
     * holder.filterType holds the row position, so this compares indexes. Tapping the already
     * selected row changes nothing.
     */
    public void selectHolder(FilterViewHolder holder){
		if(holder.filterType != selectedFilter){
			if(selectedHolder != null){
				selectedHolder.selectionView.setBackgroundColor(0);
			}
			
			holder.selectionView.setBackgroundColor(context.getResources().getColor(R.color.green_primary));
			selectedHolder = holder;
			selectedFilter = holder.filterType;
		}
	}

	public int getCount() {
		return filterTypes.length;
	}

	/**
	 * Rows are identified only by position; no item object is exposed.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder;
		if (convertView == null) {
			convertView = previewInflater.inflate(R.layout.filter_preview, null);
			holder = new FilterViewHolder(this);
			holder.selectionView = convertView.findViewById(R.id.overlay_view);
			holder.previewView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.clickView = convertView.findViewById(R.id.clickView);
			holder.clickView.setSoundEffectsEnabled(false);
			holder.nameView = (AutoFitTextView) convertView.findViewById(R.id.filter_name);
			convertView.setTag(holder);
		}else {
			holder = (FilterViewHolder) convertView.getTag();
		}

        // A missing preview clears the image. If the source is loaded, a render is posted 10 ms
        // later; otherwise another source load starts on every such call.
        if(filteredBitmaps[position] == null || filteredBitmaps[position].isRecycled()){
            holder.previewView.setImageBitmap(null);
            if(sourceBitmap != null){
                Handler handler = new Handler();
                handler.postDelayed(new FilterImageTask(this, position, holder), 10);
            }else{
                loadSourceImage();
            }
        }else{
            holder.previewView.setImageBitmap(filteredBitmaps[position]);
        }
		// A recycled view may still show an old highlight, so the highlight is set or cleared on
		// each bind.
		if(position == selectedFilter){
			holder.selectionView.setBackgroundColor(context.getResources().getColor(R.color.green_primary));
			selectedHolder = holder;
		}else{
			holder.selectionView.setBackgroundColor(0);
		}
		
		// This is the row position, not a value from filterTypes.
		holder.filterType = position;
		// A new listener is made on each bind so the captured holder and position match this row.
		holder.clickView.setOnClickListener(new FilterItemClickListener(this, holder, parent, position));
		holder.nameView.setText(filterNames[position]);
		return convertView;
	}

}
