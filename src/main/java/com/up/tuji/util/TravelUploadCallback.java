/*
 * Handles the reply to the travel upload: a "success" status with code 50002 and a Travel that
 * parses from msg finishes the upload. Any other reply goes back to uploadTravel, which retries
 * until its attempt limit and then fails.
 */
package com.up.tuji.util;

import com.up.tuji.net.ResponseListener;
import com.up.tuji.client.metadata.Travel;

class TravelUploadCallback implements ResponseListener {
	final TravelUploadTask uploadTask;

	TravelUploadCallback(TravelUploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}

	@Override
	public void onResponse(Object success, int code, Object msg, Object obj) {
		if ("success".equals(success.toString())) {
			if (code == 50002) {
				Travel mTravel = JsonUtils.fromJson((String) msg,
						Travel.class);
				if (mTravel != null) {
					uploadTask.finishUpload(mTravel);
				} else {
					uploadTask.uploadTravel();
				}
			} else {
				Logger.info("uploadFailure:  error code");
				uploadTask.uploadTravel();
			}
		} else {
			Logger.info("uploadFailure:  http connect failure");
			uploadTask.uploadTravel();
		}
	}

}
