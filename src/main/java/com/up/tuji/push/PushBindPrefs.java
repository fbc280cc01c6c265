/*
 * Records whether push channel binding succeeded, as the string "ok" or "not" under key bind_flag
 * in the default shared preferences, and reads that flag back.
 */
package com.up.tuji.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PushBindPrefs {
	public static String bindFlag = "";

	public static void setBindFlag(final Context context, final boolean flag) {
		String value = flag ? "ok" : "not";
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", value);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}
	
	public static boolean isBound(final Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String ds = sp.getString("bind_flag", "");
		// A missing key reads as empty, so this stays false until setBindFlag(context, true) has
		// run; the match ignores case.
		return "ok".equalsIgnoreCase(ds);
	}
}
