/*
 * Pages through scenes in a touch-zoom gallery. Each page inflates a gallery item, loads the
 * scene's image path, converted to a file URL, into a TouchImageView, and keeps that view in a
 * holder stored as the page's tag. When the pager marks a page as primary, that holder's image
 * view becomes the pager's currentView.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.util.FileUtils;
import com.up.tuji.view.touchgallery.BasePagerAdapter;
import com.up.tuji.view.touchgallery.GalleryViewPager;
import com.up.tuji.view.touchgallery.TouchImageView;

import java.util.List;

public class SceneGalleryAdapter extends BasePagerAdapter<Scene> {
    private LayoutInflater inflater;
    public SceneGalleryAdapter(Context context, List<Scene> images) {
        super(context, images);
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Linear search by scene id. An unknown id falls back to position 0, so callers cannot tell it
     * apart from a match on the first page.
     */
    public int findPositionBySceneId(long sceneId) {
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).getSceneId() == sceneId)
                return i;
        }
        return 0;
    }
    public Scene getScene(int position) {
        // Unlike findPositionBySceneId, there is no bounds check, so a bad position throws from
        // the list.
        return items.get(position);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page view is inflated on every call.
        View view = inflater.inflate(R.layout.gallery_item, null);
        GalleryItemHolder holder = new GalleryItemHolder(this);
        holder.imageView = (TouchImageView) view.findViewById(R.id.galleryItemImageView);
        Scene image = items.get(position);
        ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(image.getImage().getUrl()), 
                holder.imageView, TujiApp.getInstance().getPlainOptions());
        view.setTag(holder);
        container.addView(view, 0);
        return view;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        GalleryViewPager pager = (GalleryViewPager) container;
        // Relies on instantiateItem having stored the holder as the page's tag; the container must
        // be a GalleryViewPager or the cast throws.
        GalleryItemHolder holder = (GalleryItemHolder) ((View) object).getTag();
        pager.currentView = holder.imageView;
    }
}
