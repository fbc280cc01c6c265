/*
 * Process-wide bitmap cache, keyed by the ImageView that shows each bitmap and limited to a byte
 * budget. put() adjusts currentSize, then trimToSize() evicts entries, least recently used first,
 * until the total fits. An evicted view gets the default drawable and its bitmap is recycled, so
 * the view no longer points at freed pixels. The budget is one eighth of the max heap, but never
 * below 5 MB.
 */
package com.up.tuji.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.up.tuji.R;
import com.up.tuji.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemoryCache {

	private final static String TAG = MemoryCache.class.getName();

	private static MemoryCache instance;

	private Map<ImageView, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<ImageView, Bitmap>(10, 1.5f,
					true));// Last argument true for LRU ordering
	private long currentSize = 0;
	private long maxSize = 1000000;// 1MB default

	private MemoryCache() {
		// use one eighth of the maximum heap size
		setMaxSize(Runtime.getRuntime().maxMemory() / 8);
	}

	private long sizeOf(Bitmap bitmap) {

		// Counts pixel bytes; for example, a 100×100 ARGB_8888 bitmap has 400-byte rows, so it
		// counts 400 × 100 = 40,000.
		return null == bitmap ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	private void trimToSize() {
		Logger.warn(TAG, "cache size="+ currentSize + " length=" + cache.size());
		if (currentSize > maxSize) { // until below max
			// The keys to evict are gathered first and removed in a second loop, because removing
			// or getting entries while iterating this access-ordered map would change it under the
			// iterator.
			Iterator<Map.Entry<ImageView, Bitmap>> iterator = cache.entrySet()
					.iterator(); // least recently accessed item will be the
									// first one iterated
			List<ImageView> objList = new ArrayList<ImageView>();
			while (iterator.hasNext()) {
				Map.Entry<ImageView, Bitmap> entry = iterator.next();
				currentSize -= sizeOf(entry.getValue());
				objList.add(entry.getKey());
				if (currentSize <= maxSize) {
					break;
				}
			}
			for (ImageView obj : objList) {
				Bitmap bitmap = cache.get(obj);

				cache.remove(obj);
				obj.setImageResource(R.drawable.ic_ui_image_default);
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			Logger.warn(TAG, "Clean cache. New size " + cache.size());
		}
	}

	public void setMaxSize(long size) {
		// Floor of 5 MB (5 × 1024 × 1024); for example, a 32 MB heap gives 4 MB, which is raised
		// to 5 MB.
		if (size > 5242880L) {
			maxSize = size;
		} else {
			maxSize = 5242880L;
		}
		Logger.warn(TAG, "MemoryCache will use up to " + maxSize / 1024 / 1024
				+ "MB");
	}

	public void put(ImageView view, Bitmap bitmap) {
		try {
			// Subtracting the old bitmap's size first keeps currentSize from counting a replaced
			// bitmap twice.
			if (cache.containsKey(view)) {
				currentSize -= sizeOf(cache.get(view));
			}
			cache.put(view, (bitmap));
			currentSize += sizeOf(bitmap);
			trimToSize();

		} catch (Throwable th) {
			Logger.error(TAG, th.getMessage(), th);
		}
	}

}
