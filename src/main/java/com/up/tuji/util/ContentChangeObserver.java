package com.up.tuji.util;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's images: any change makes TravelManager check its travels against them.
 */
public class ContentChangeObserver extends ContentObserver {

	public ContentChangeObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		TravelManager.getInstance().checkTravelsAsync();
	}

}
