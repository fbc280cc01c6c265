/*
 * Keeps the zoomable image view of one pager page, so GalleryPagerAdapter can find it again from
 * the page's tag.
 */
package com.up.tuji.travelcreate;

import com.up.tuji.view.touchgallery.TouchImageView;

class PagerPageHolder {

    public TouchImageView imageView;

    final GalleryPagerAdapter adapter;
    
    PagerPageHolder(GalleryPagerAdapter adapter) {
	this.adapter = adapter;
    }

}
