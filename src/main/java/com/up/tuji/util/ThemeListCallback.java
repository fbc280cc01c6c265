/*
 * Handles the theme-list response for ThemeManager: clears fetching, and on a "success" tag
 * rebuilds the list from the JSON and caches it in DBCache slot 0.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.Theme;
import com.up.tuji.db.model.DBCache;
import com.up.tuji.net.ResponseListener;

import java.util.ArrayList;

class ThemeListCallback implements ResponseListener {
	final ThemeManager manager;

	ThemeListCallback(ThemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResponse(Object tag, int resultCode, Object plainResult, Object jsonResult) {
		manager.fetching = false;
		if ("success".equals(tag.toString())) {
			// A new list object replaces the old, so lists returned earlier by getThemes keep
			// their old contents.
			manager.themes = new ArrayList<Theme>();
			Theme[] ts = (Theme[]) JsonUtils.fromJson(plainResult.toString(), Theme[].class);
			if (ts != null) {
				for (int i = 0; i < ts.length; i++) {
					manager.themes.add(ts[i]);
				}
			}
			new DBCache(0, plainResult.toString()).save();
		}
		// Observers are notified on failure too, with the old list left in place.
		manager.setChanged();
		manager.notifyObservers();
	}

}
