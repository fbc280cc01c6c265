/*
 * Deletes the local database record for its travel id only when the share fails; completion and
 * cancel leave the record in place.
 */
package com.up.tuji;

import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.util.ShareCallback;

class TravelDeleteCallback implements ShareCallback {

	private final MainActivity activity;
	private final long travelId;
	
	TravelDeleteCallback(MainActivity activity, long travelId) {
		this.activity = activity;
		this.travelId = travelId;
	}
	
	@Override
	public void onFailure() {
		DBTravelInfo.delete(travelId);
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onCancel() {

	}

}
