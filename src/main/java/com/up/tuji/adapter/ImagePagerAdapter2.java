/*
 * Supplies pager pages: one full-size image per resource id, then one blank trailing page. Views
 * are added to the container in instantiateItem and removed in destroyItem. Each view is its own
 * key object.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.up.tuji.util.ViewUtils;

public class ImagePagerAdapter2 extends TujiPagerAdapter {

	private Context context;
	private int[] imageResIds = new int[0];

	public ImagePagerAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The extra page is the blank one, so with the empty array the count is 1.
		return imageResIds.length + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position < imageResIds.length) {
			ImageView imageView = new ImageView(context);
			view = imageView;
			ViewUtils.setSize(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(imageResIds[position]);
			container.addView(view);
		} else {
			view = new View(context);
			container.addView(view);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matching works because instantiateItem returns the page view itself.
		return view == object;
	}

}
