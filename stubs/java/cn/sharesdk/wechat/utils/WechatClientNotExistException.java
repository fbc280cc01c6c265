package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WechatClientNotExistException: the error a WeChat action reports when
 * the WeChat app is not installed.
 */
public class WechatClientNotExistException extends Throwable {
}
