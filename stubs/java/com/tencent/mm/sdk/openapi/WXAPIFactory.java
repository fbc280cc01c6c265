package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the old WeChat SDK's WXAPIFactory. The API it makes talks to the WeChat app on the
 * phone: registering succeeds only when that app (package com.tencent.mm) is installed, and tells
 * it the app id by a broadcast (ACTION_HANDLE_APP_REGISTER, "weixin://registerapp?appid=..."); opening
 * it starts its launcher activity.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {
		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
			intent.setPackage("com.tencent.mm");
			intent.putExtra("_mmessage_appPackage", context.getPackageName());
			intent.putExtra("_mmessage_content", "weixin://registerapp?appid=" + appId);
			context.sendBroadcast(intent, "com.tencent.mm.permission.MM_MESSAGE");
			return true;
		}

		@Override
		public boolean openWXApp() {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
			if (intent == null) {
				return false;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}
	}
}
