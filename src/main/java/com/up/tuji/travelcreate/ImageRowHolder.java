/*
 * Sizes the image container of a photo row to the adapter's cell size, adds one ImageItemView to
 * it, and binds items to that view, marking photos already in the travel as overlaid.
 */
package com.up.tuji.travelcreate;

import android.view.View;
import android.view.ViewGroup;

import com.up.tuji.R;
import com.up.tuji.util.ViewUtils;

public class ImageRowHolder {
    ImageItemView photoView;
    private ViewGroup container;
    final TravelImageAdapter adapter;
    
    ImageRowHolder(TravelImageAdapter travelImageAdapter, View v) {
	adapter = travelImageAdapter;
	container = (ViewGroup) v.findViewById(R.id.image_container);
	ViewUtils.setSize(container, adapter.cellSize, adapter.cellSize);

	photoView = new ImageItemView(adapter.context);
	container.addView(photoView);
    }

    void bindItem(ImageItem item) {
	// A photo counts as uploaded when its id is in the adapter's imagesById table. Such photos get
	// the overlay and no check box.
	boolean uploaded = adapter.imagesById.get(item.image.getImageId()) != null;
	photoView.bind(item, uploaded);
    }
}
