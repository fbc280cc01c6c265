/*
 * Handles the server reply to a travel upload request. It closes the loading dialog first. On a
 * success status it parses the returned travel, hands it to ShareManager.startUpload and shows an
 * in-progress toast; every other outcome shows the HTTP error toast.
 */
package com.up.tuji;

import android.widget.Toast;

import com.up.taghere.domain.metadata.Travel;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.ShareManager;

class UploadCallback implements ResponseListener {

	final TravelActivity activity;
	/**
	 * Passed unchanged to startUpload, together with the activity's travelId.
	 */
	boolean isNew;

	public UploadCallback(TravelActivity ac, boolean isNew) {
		this.activity = ac;
		this.isNew = isNew;
	}

	@Override
	public void onResponse(Object status, int responseCode, Object data,
			Object extraInfo) {
		// The dialog is dismissed before any check, so it closes on every path.
		activity.loadingDialog.dismiss();
		// A null status or data, or a parse failure, throws into the catch and shows the error
		// toast.
		try {
			if ("success".equals(status.toString())) {
				Travel travel = (Travel) JsonUtils.fromJson(data.toString(),
						Travel.class);
				if (travel != null) {
					ShareManager.getInstance().startUpload(travel, isNew,
							activity.travelId);
					Toast.makeText(
							activity,
							activity.getString(R.string.toast_photo_is_uploading),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity,
							activity.getString(R.string.toast_http_error),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.toast_http_error),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(activity,
					activity.getString(R.string.toast_http_error),
					Toast.LENGTH_LONG).show();
		}
	}
}
