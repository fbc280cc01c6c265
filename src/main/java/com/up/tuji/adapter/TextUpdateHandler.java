/*
 * Handler that gets an expanded scene holder in msg.obj and shows the adapter's customTitle in its
 * footMarkView. It hides that view with GONE when the title is null or empty.
 */
package com.up.tuji.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class TextUpdateHandler extends Handler {

	final TravelStoryAdapter holder;

	TextUpdateHandler(TravelStoryAdapter travelStoryAdapter) {
		holder = travelStoryAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ExpandedSceneHolder item = (ExpandedSceneHolder) msg.obj;

		if (!TextUtils.isEmpty(holder.customTitle)) {
			item.footMarkView.setText(holder.customTitle);
			item.footMarkView.setVisibility(View.VISIBLE);
		} else {
			item.footMarkView.setVisibility(View.GONE);
		}
	}
}
