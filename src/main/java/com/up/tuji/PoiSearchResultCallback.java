/*
 * Fills the POI result list from the activity's foot mark once an address lookup started by the
 * search runnable returns.
 */
package com.up.tuji;

import android.text.TextUtils;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.util.AddressCallback;

class PoiSearchResultCallback implements AddressCallback {

	private final PoiSearchRunnable runnable;

	PoiSearchResultCallback(PoiSearchRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onResult(String selected, Object obj) {
		if (!TextUtils.isEmpty(selected)) {
			// This acts only when the lookup returned a FootMark and the list holds at most one
			// row; the names and location come from activity.footMark, not from obj.
			if (obj != null && obj instanceof FootMark && runnable.activity.resultAdapter.getCount() <= 1) {
				runnable.activity.resultAdapter.setNames(
						runnable.activity.footMark.getPois(),
						runnable.activity.footMark.getLocation());
			}
		}
	}

}
