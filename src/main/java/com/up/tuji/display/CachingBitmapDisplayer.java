package com.up.tuji.display;

import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * {@link BitmapDisplayer} that displays the bitmap and, below API 11, also
 * registers it with the {@link MemoryCache} of its {@link ImageView}.
 */
public class CachingBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware wrappedView, LoadedFrom loadedFrom) {
		wrappedView.setImageBitmap(bitmap);
		// Below API 11 the bitmap is registered per ImageView so MemoryCache can recycle it on
		// eviction. A reused view replaces its earlier entry.
		if (Build.VERSION.SDK_INT < 11 && wrappedView.getWrappedView() instanceof ImageView) {
			MemoryCache.getInstance().put((ImageView) wrappedView.getWrappedView(), bitmap);
		}
	}

}
