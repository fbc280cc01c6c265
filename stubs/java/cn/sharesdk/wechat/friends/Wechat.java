package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat friends platform.
 */
public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
