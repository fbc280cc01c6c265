/*
 * Receives load callbacks for the travel cover. When a load completes, it keeps the bitmap and a
 * box-blurred copy of it, then sets each one on the activity's cover view and blur view if that
 * view exists.
 */
package com.up.tuji.traveledit;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.up.tuji.util.ImageFilters;

/**
 * Keeps the loaded cover and a blurred copy of it, and shows both on the title editor's views.
 */
class CoverImageLoader implements ImageLoadingListener {
	final EditActivity activity;

	/**
	 * Both stay null until a load completes. Start, failure and cancel change nothing, so an
	 * earlier cover stays in place.
	 */
	Bitmap bitmap;
	Bitmap blurBitmap;

	CoverImageLoader(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
		bitmap = bmp;
		blurBitmap = ImageFilters.applyBoxBlur(bmp);
		if (activity.coverView != null) {
			activity.coverView.setImageBitmap(bitmap);
		}
		if (activity.coverBlurView != null) {
			activity.coverBlurView.setImageBitmap(blurBitmap);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
