/*
 * Pages through a list of scenes, building one zoomable photo page per position and loading its
 * image from a local file URL. Each page view carries a PhotoViewHolder as its tag. setPrimaryItem
 * reads that tag to tell the gallery pager which photo view is current, so it expects page objects
 * created by instantiateItem.
 */
package com.up.tuji.traveledit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.util.FileUtils;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.view.touchgallery.BasePagerAdapter;
import com.up.tuji.view.touchgallery.GalleryViewPager;
import com.up.tuji.view.touchgallery.TouchImageView;

import java.util.List;

public class SceneGalleryAdapter extends BasePagerAdapter<Scene> {
	private LayoutInflater inflater;

	public SceneGalleryAdapter(Context context, List<Scene> scenes) {
		super(context, scenes);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object result = null;
		// Inflated without a parent; the page is attached to the container explicitly below.
		View view = inflater.inflate(R.layout.scene_photo_item, null);
		PhotoViewHolder holder = new PhotoViewHolder(this);
		holder.photo = (TouchImageView) view.findViewById(R.id.big_view);

		// The position indexes the scene list directly, so it must lie within the list's bounds.
		Scene scene = items.get(position);
		ImageLoader.getInstance().displayImage(
				FileUtils.toFileUrl(scene.getImage().getUrl()), holder.photo,
				TujiApp.getInstance().getPlainOptions());

		view.setTag(holder);
		container.addView(view, 0);

		// The view itself is returned as the page key, which setPrimaryItem later casts back to a
		// View.
		result = view;

		return result;
	}

	/**
	 * Has no bounds check; an out-of-range position throws from the list.
	 */
	public Scene getSceneAt(int position) {
		return items.get(position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		// The object must be a view produced by instantiateItem, or the tag cast fails.
		View view = (View) object;
		PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
		((GalleryViewPager) container).currentView = holder.photo;
	}
}
