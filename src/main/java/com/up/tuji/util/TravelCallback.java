/*
 * Result callback for travel upload and delete requests; a successful delete passes null.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.Travel;

public interface TravelCallback {
	public void onSuccess(Travel travel);

	public void onFailure();
}
