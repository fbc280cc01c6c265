package com.up.tuji.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * Receives the push service's broadcasts. A successful bind keeps the channel and user ids where
 * bindChannel reads them and registers the channel with the server; a pushed message goes to
 * PushNotifier as its JSON payload.
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		boolean bound = errorCode == 0;
		if (bound) {
			SharedPreferences sp = context.getSharedPreferences("com.up.tuji", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("push_channel_id", channelId);
			editor.putString("push_user_id", userId);
			editor.commit();
		}
		PushBindPrefs.setBindFlag(context, bound);
		if (bound) {
			PushNotifier.getInstance().bindChannel();
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		PushNotifier.getInstance().handlePushMessage(message);
	}
}
