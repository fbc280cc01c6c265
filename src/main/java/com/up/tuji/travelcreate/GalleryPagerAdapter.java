/*
 * Pager adapter that shows each ImageItem's image in a zoomable view. instantiateItem inflates a
 * page, starts the image load and tags the page with a holder. setPrimaryItem reads that tag to
 * hand the current page's image view to the GalleryViewPager, so the two methods must stay in
 * step.
 */
package com.up.tuji.travelcreate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.util.FileUtils;
import com.up.tuji.view.touchgallery.BasePagerAdapter;
import com.up.tuji.view.touchgallery.GalleryViewPager;
import com.up.tuji.view.touchgallery.TouchImageView;

import java.util.List;

public class GalleryPagerAdapter extends BasePagerAdapter<ImageItem> {
    private LayoutInflater inflater;
    
    public GalleryPagerAdapter(Context context, List<ImageItem> items) {
	super(context, items);
	inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
	// A new page is inflated for every position; pages are never reused here.
	View v = inflater.inflate(R.layout.item_pager_photo, null);
	PagerPageHolder holder = new PagerPageHolder(this);
	holder.imageView = (TouchImageView) v.findViewById(R.id.touch_image_view);
	ImageItem item = items.get(position);

	ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(item.image.getUrl()), holder.imageView, TujiApp.getInstance().getPlainOptions());
	// setPrimaryItem needs this tag to find the image view of the current page.
	v.setTag(holder);

	// Add the page view to the pager and return it
	container.addView(v, 0);
	return v;
    }

    /**
     * Unlike the bounds-checked getters of the list adapters, this throws for an out-of-range
     * position.
     */
    public ImageItem getItemAt(int position) {
	return items.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
	super.setPrimaryItem(container, position, object);
	// object is the view returned by instantiateItem. The container must be a GalleryViewPager or
	// the cast below fails.
	View v = (View) object;
	PagerPageHolder holder = (PagerPageHolder) v.getTag();
	((GalleryViewPager) container).currentView = holder.imageView;
    }
}
