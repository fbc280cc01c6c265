package com.up.tuji.view.touchgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list of items. Subclasses build each page in instantiateItem and hand its
 * TouchImageView to the GalleryViewPager in setPrimaryItem.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
	protected final List<T> items;

	/**
	 * The pages show the given list itself.
	 */
	public BasePagerAdapter(Context context, List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
