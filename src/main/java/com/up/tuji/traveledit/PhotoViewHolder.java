/*
 * Keeps the zoomable photo view of one gallery page, so the pager can find that view through the
 * page's tag.
 */
package com.up.tuji.traveledit;

import com.up.tuji.view.touchgallery.TouchImageView;

class PhotoViewHolder {
	public TouchImageView photo;

	final SceneGalleryAdapter owner;

	PhotoViewHolder(SceneGalleryAdapter adapter) {
		this.owner = adapter;
	}
}
