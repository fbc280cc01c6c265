/*
 * Static logging front end over android.util.Log. Only the error overloads write anything, and
 * only when msg is non-null (for the three-argument form, the throwable must be non-null too).
 * info, debug and warn have empty bodies. Overloads without a tag use the application's package
 * name.
 */
package com.up.tuji.util;

import android.util.Log;

import com.up.tuji.TujiApp;

public class Logger {
	public static void info(String msg) {  
		info(TujiApp.getInstance().getPackageName(), msg);
	}
	public static void info(String tag, String msg) {  
	} 
	public static void error(String tag, String msg, Throwable ice) {
		if(msg != null && ice != null)
			Log.e(tag, msg, ice);
	}
	public static void error(String msg, Throwable ice) {
		error(TujiApp.getInstance().getPackageName(), msg, ice);
	}
	public static void debug(String msg) {
		debug(TujiApp.getInstance().getPackageName(), msg);
	}
	public static void debug(String tag, String msg) {
	}
	public static void warn(String msg) {
		warn(TujiApp.getInstance().getPackageName(), msg);
	}
	public static void warn(String tag, String msg) {
	}
	public static void error(String msg) {
		error(TujiApp.getInstance().getPackageName(), msg);
	} 
	public static void error(String tag, String msg) {
		if(msg != null)
			Log.e(tag, msg);
	}
}
