/*
 * Background service, started by TujiApp, that watches MediaStore's external images collection,
 * including descendant URIs, with a ContentChangeObserver for its whole lifetime. It cannot be
 * bound.
 */
package com.up.tuji;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;

import com.up.tuji.util.ContentChangeObserver;

public class TujiService extends Service {

	private ContentChangeObserver contentObserver;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		// With a null handler, change callbacks arrive on a binder thread rather than a looper.
		contentObserver = new ContentChangeObserver(null);
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
	}
	
	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(contentObserver);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
