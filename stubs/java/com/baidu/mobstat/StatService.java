package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Stat's StatService (analytics). There is no statistics server here:
 * the calls the app makes are accepted and nothing is sent.
 */
public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
