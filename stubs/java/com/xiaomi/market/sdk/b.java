package com.xiaomi.market.sdk;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi market update SDK's update check, under the name the app calls it by
 * (b.a(Activity), the SDK's XiaomiUpdateAgent.update). The real check asks the Xiaomi store for a
 * newer version and offers it in a dialog; there is no store here, so no update is ever found and
 * nothing is shown.
 */
public class b {

	public static void a(Activity activity) {
	}
}
