package com.baidu.mobstat;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Baidu Mobile Stat's StatService (analytics). The real SDK logs page visits (from
 * onResume to onPause, grouped into sessions that end after the session timeout) and events on the
 * phone and sends the log to Baidu's statistics server. There is no such server here: the log
 * stays in the app's files, one JSON record a line in __local_stat_cache.json.
 */
public class StatService {

	private static final String LOG_FILE = "__local_stat_cache.json";
	private static String appKey;
	private static int sessionTimeOut = 30;
	private static int session;
	private static long lastPause;
	private static final Map<String, Long> resumed = new HashMap<String, Long>();

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setSessionTimeOut(int seconds) {
		sessionTimeOut = seconds;
	}

	public static synchronized void onResume(Context context) {
		long now = System.currentTimeMillis();
		if (session == 0 || now - lastPause > sessionTimeOut * 1000L) {
			session++;
		}
		resumed.put(context.getClass().getName(), now);
	}

	public static synchronized void onPause(Context context) {
		Long start = resumed.remove(context.getClass().getName());
		if (start == null) {
			return;
		}
		lastPause = System.currentTimeMillis();
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("page", context.getClass().getName());
		record.put("start", start);
		record.put("end", lastPause);
		log(context, record);
	}

	public static synchronized void onEvent(Context context, String eventId, String label) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("event", eventId);
		record.put("label", label);
		record.put("time", System.currentTimeMillis());
		log(context, record);
	}

	private static void log(Context context, Map<String, Object> record) {
		record.put("appKey", appKey);
		record.put("session", session);
		try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
			writer.write(new JSONObject(record).toString() + "\n");
		} catch (IOException e) {
			// the statistics are lost, as when the real SDK cannot write its cache
		}
	}
}
