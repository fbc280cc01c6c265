package com.up.tuji.view.story;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds detached views keyed by adapter position for reuse.
 */
class ViewRecycler {
		
	final AbsSpinner spinner;
	private final SparseArray<View> views;

	ViewRecycler(AbsSpinner spinner) {
		this.spinner = spinner;
		views = new SparseArray<View>();
	}

	/**
	 * A view is handed out once, then removed. Returns null if none is stored.
	 */
	View scrapView(int position) {
		View v = views.get(position);
		if (v != null) {
			views.delete(position);
		}
		return v;
	}

	/**
	 * Clear the content of this recycler.
	 * 清除回收站的内容
	 */
	void clear() {
		final SparseArray<View> views = this.views;
		final int vsCount = views.size();
		for (int i = 0; i < vsCount; i++) {
			final View scrap = views.valueAt(i);
			if (scrap != null) spinner.removeDetachedView(scrap, true);
		}
		views.clear();
	}
	
	/**
	 * Adds a view to the recycler
	 * @param position The view's position in the adapter
	 * @param v The view to add
	 */
	public void put(int position, View v) {
		// Replaces any view already stored for this position.
		views.put(position, v);
	}

}
