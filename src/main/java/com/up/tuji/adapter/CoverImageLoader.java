/*
 * Image loading listener that blurs each loaded cover and shows it in a target view.
 * CoverProcessTask writes bitmap on a worker thread, then CoverImageHandler reads it and draws it
 * into target.
 */
package com.up.tuji.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class CoverImageLoader implements ImageLoadingListener {

	final TravelStoryAdapter adapter;

	Bitmap bitmap;
	Handler handler;
	ImageView target;

	CoverImageLoader(TravelStoryAdapter travelStoryAdapter) {
		adapter = travelStoryAdapter;
		handler = new CoverImageHandler(this);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setTarget(ImageView imageView) {
		this.target = imageView;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
		// Each completed load starts its own new thread. Failed, cancelled and started events do
		// nothing.
		new Thread(new CoverProcessTask(this, bmp)).start();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
