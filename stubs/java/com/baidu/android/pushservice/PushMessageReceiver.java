package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Baidu Push's PushMessageReceiver, the base of an app's push receiver. The push
 * service speaks to the app by broadcasts: action.RECEIVE with method "method_bind" after
 * startWork (error code, JSON content with the ids) and action.MESSAGE for a pushed message
 * ("message_string", custom content beside it). This base reads them and calls onBind and
 * onMessage.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String EXTRA_MESSAGE = "message_string";
	static final String EXTRA_CUSTOM_CONTENT = "extra_extra_custom_content";
	static final String EXTRA_METHOD = "method";
	static final String EXTRA_ERROR_CODE = "error_msg";
	static final String EXTRA_CONTENT = "content";
	static final String METHOD_BIND = "method_bind";

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(intent.getAction())
				&& METHOD_BIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
			String appid = null;
			String userId = null;
			String channelId = null;
			String requestId = null;
			try {
				JSONObject content = new JSONObject(new String(intent.getByteArrayExtra(EXTRA_CONTENT),
						StandardCharsets.UTF_8));
				requestId = content.optString("request_id", null);
				JSONObject params = content.getJSONObject("response_params");
				appid = params.optString("appid", null);
				userId = params.optString("user_id", null);
				channelId = params.optString("channel_id", null);
			} catch (Exception e) {
				// a failed bind carries no ids
			}
			onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), appid, userId, channelId, requestId);
		}
	}
}
