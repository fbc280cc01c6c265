/*
 * Groups one request's upload manager, activity, travel and share type; only the manager is final.
 */
package com.up.tuji.util;

import android.app.Activity;

import com.up.tuji.client.metadata.Travel;

class ShareRequest {
	final UploadManager manager;
	Travel travel;
	Activity activity;
	int shareType;

	public ShareRequest(UploadManager mgr,Activity activity, Travel travel, int shareType) {
		this.manager=mgr;
		this.travel = travel;
		this.activity = activity;
		this.shareType = shareType;
	}
}
