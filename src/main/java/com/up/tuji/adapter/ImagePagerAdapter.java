/*
 * Pager adapter that shows one full-size image per path. Each page is a new ImageView filled by
 * the shared ImageLoader with the app's plain display options, and the page is removed from the
 * container when the pager destroys it.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.TujiApp;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.ViewUtils;

public class ImagePagerAdapter extends TujiPagerAdapter {
    private String[] urls = new String[0];
    private Context context;
    public ImagePagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);        
    }
    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Positions past the array get an empty placeholder View, so the pager still has an object
        // to track.
        if (position < urls.length) {
            ImageView img = new ImageView(context);
            view = img;
            ViewUtils.setLayoutSize(view, -1, -1);
            img.setScaleType(ScaleType.FIT_CENTER);
            // The path is turned into a file URL before loading, and the image is scaled to fit
            // inside the page.
            ImageLoader.getInstance().displayImage(
                    FileUtils.toFileUrl(urls[position]), img, 
                    TujiApp.getInstance().getPlainOptions());
        } else {
            view = new View(context);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // A page is matched by the view itself, since instantiateItem returns the view it added.
        return view == obj;
    }
}
