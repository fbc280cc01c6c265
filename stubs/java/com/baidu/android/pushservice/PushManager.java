package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu Push's PushManager. The real startWork binds to Baidu's push servers and
 * reports the bind to a push receiver of the app; there is no push server here and the app
 * declares no such receiver, so starting the service does nothing.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
