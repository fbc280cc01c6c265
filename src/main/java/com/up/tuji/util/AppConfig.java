package com.up.tuji.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppConfig {

	/**
	 * A value of the application's &lt;meta-data&gt; in the manifest, or null when it has none by
	 * that name.
	 */
	public static Object getValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.get(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
