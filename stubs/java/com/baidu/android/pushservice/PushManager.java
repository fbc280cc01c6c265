package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Stand-in for Baidu Push's PushManager. The real startWork binds the app to Baidu's push service,
 * which then reports the bind to the app's push receiver: a RECEIVE broadcast to the app's package
 * with method "method_bind", the error code and a JSON content holding the request id and the
 * app id, user id and channel id. There is no push server here: the ids are made once on this
 * device (as the service keeps them per device and app) and the bind succeeds.
 */
public class PushManager {

	private static final SecureRandom random = new SecureRandom();
	private static String userId;
	private static String channelId;

	public static void startWork(Context context, int loginType, String apiKey) {
		if (userId == null) {
			userId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
			channelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
		}
		String content = "{\"request_id\":\"" + (random.nextInt() & Integer.MAX_VALUE)
				+ "\",\"response_params\":{\"appid\":\"" + Math.abs(apiKey == null ? 0 : apiKey.hashCode())
				+ "\",\"user_id\":\"" + userId + "\",\"channel_id\":\"" + channelId + "\"}}";
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_CONTENT, content.getBytes(StandardCharsets.UTF_8));
		context.sendBroadcast(intent);
	}
}
