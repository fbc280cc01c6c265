/*
 * Handles the server response to a travel DELETE. It first dismisses the loading dialog if it is
 * showing. A "success" status with code 60001 removes the travel from TravelCache and reports
 * success with null. Any other status or code, or any exception, reports failure and shows the
 * upload-failure toast.
 */
package com.up.tuji.util;

import android.app.Activity;
import android.widget.Toast;

import com.up.tuji.R;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.view.LoadingDialog;

final class TravelDeleteCallback implements ResponseListener {
	TravelDeleteCallback(final LoadingDialog progressDialog, final TravelCallback callback, final Activity activity) {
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
			// A null status throws here, and the catch below turns that into a failure.
			if ("success".equals(status.toString())) {
				if (statusCode == 60001) {
					// object must be the Travel that was given to the request; the cache removes
					// it by uid and travelId.
					TravelCache.getInstance().removeTravel((Travel) object);

					if (callback != null) {
						callback.onSuccess(null);
					}
				} else {
					if (callback != null) {
						callback.onFailure();
					}

					// The upload-failure string is also used for delete failures.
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
