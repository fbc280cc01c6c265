/*
 * Receives the outcome of one travel share; TravelShareRunnable sends onFailure when the travel
 * has no share id.
 */
package com.up.tuji.util;

public interface ShareCallback {
	public void onComplete();

	public void onFailure();

	public void onCancel();
}
