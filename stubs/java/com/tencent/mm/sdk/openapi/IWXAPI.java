package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old WeChat SDK's IWXAPI (libammsdk): the app's handle to the WeChat app on the
 * phone.
 */
public interface IWXAPI {

	/**
	 * Registers the app id with WeChat; false when WeChat is not installed.
	 */
	boolean registerApp(String appId);

	/**
	 * Opens the WeChat app; false when it is not installed.
	 */
	boolean openWXApp();
}
