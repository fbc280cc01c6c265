/*
 * Opens a tapped push message in the web screen, passing the message's URL and title as extras.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up.tuji.adapter.OnItemActionListener;
import com.up.tuji.client.push.PushMessage;

class PushMessageClickListener implements OnItemActionListener {

	private final MessageActivity activity;

	PushMessageClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final View v, final int id, final int type,
			final Object obj) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// obj is cast to PushMessage, and v, id and type are not read.
		PushMessage message = (PushMessage) obj;
		bundle.putString("url", message.getUrl());
		bundle.putString("title", message.getTitle());
		intent.putExtras(bundle);
		intent.setClass(activity.context, WebActivity.class);
		activity.startActivity(intent);
	}

}
