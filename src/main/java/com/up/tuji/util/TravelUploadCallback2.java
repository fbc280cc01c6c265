/*
 * Handles the server response to a travel PUT. It first dismisses the loading dialog if it is
 * showing. On a "success" status, the data is parsed as JSON into a Travel, which replaces the
 * submitted travel (the object argument) in TravelCache and is passed to onSuccess. A null parse
 * result, a non-success status or any exception reports failure and shows the upload-failure
 * toast.
 */
package com.up.tuji.util;

import android.app.Activity;
import android.widget.Toast;

import com.up.tuji.R;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.view.LoadingDialog;

final class TravelUploadCallback2 implements ResponseListener {
	TravelUploadCallback2(final LoadingDialog progressDialog, final TravelCallback callback, final Activity activity) {
		this.progressDialog = progressDialog;
		this.callback = callback;
		this.activity = activity;
	}

	final LoadingDialog progressDialog;
	final TravelCallback callback;
	final Activity activity;

	@Override
	public void onResponse(final Object status, final int statusCode, final Object data, final Object object) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		try {
			if ("success".equals(status.toString())) {
				// data must be the travel JSON; null data throws and is handled as a failure in
				// the catch below.
				Travel travelResult = (Travel) JsonUtils.fromJson(data.toString(), Travel.class);
				if (travelResult != null) {
					// replaceTravel finds the list entry by the submitted travel's travelId and
					// keys the map by the result's uid.
					TravelCache.getInstance().replaceTravel((Travel) object, travelResult);

					if (callback != null) {
						callback.onSuccess(travelResult);
					}
				} else {
					if (callback != null) {
						callback.onFailure();
					}

					Toast.makeText(activity, activity.getString(R.string.upload_travel_fail), Toast.LENGTH_LONG).show();
				}
			} else {
				if (callback != null) {
					callback.onFailure();
				}

				Toast.makeText(activity, activity.getString(R.string.upload_travel_fail), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (callback != null) {
				callback.onFailure();
			}

			Toast.makeText(activity, activity.getString(R.string.upload_travel_fail), Toast.LENGTH_LONG).show();
		}
	}
}
