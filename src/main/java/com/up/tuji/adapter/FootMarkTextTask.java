/*
 * Runnable that joins the travel's foot mark city names into one string, stores it as the
 * adapter's customTitle, and messages the adapter's handler with this holder.
 */
package com.up.tuji.adapter;

import android.os.Message;

class FootMarkTextTask implements Runnable {

	final TravelStoryAdapter adapter;
	final ExpandedSceneHolder holder;

	FootMarkTextTask(TravelStoryAdapter travelStoryAdapter, ExpandedSceneHolder s) {
		adapter = travelStoryAdapter;
		holder = s;
	}

	@Override
	public void run() {
		String pathText = adapter.joinCityNames(adapter.travel.getFootMarks());
		Message msg = adapter.handler.obtainMessage();
		msg.obj = holder;
		// customTitle is set before the message is sent, so TextUpdateHandler reads the new text.
		adapter.customTitle = pathText;
		adapter.handler.sendMessage(msg);
	}
}
