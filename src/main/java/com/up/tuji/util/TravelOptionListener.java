/*
 * Dialog click listener that queues one travel for upload: a press on any button passes the travel
 * and its stored position to manager.enqueueUpload.
 */
package com.up.tuji.util;

import android.content.DialogInterface;

import com.up.tuji.client.metadata.Travel;

// 选项监听器
class TravelOptionListener implements
		android.content.DialogInterface.OnClickListener {
	final UploadManager manager;
	final Travel travel;
	final int position;

	TravelOptionListener(UploadManager manager, Travel travel, int position) {
		this.manager = manager;
		this.travel = travel;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.enqueueUpload(travel, position);
	}
}
