/*
 * Per-page holder that caches the page's TouchImageView and is tied to its SceneGalleryAdapter.
 */
package com.up.tuji.adapter;

import com.up.tuji.view.touchgallery.TouchImageView;

class GalleryItemHolder {
    final SceneGalleryAdapter outer;
    GalleryItemHolder(SceneGalleryAdapter outer){this.outer = outer;}
    public TouchImageView imageView;
}
