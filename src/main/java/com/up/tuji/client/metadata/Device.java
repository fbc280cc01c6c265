/*
 * Holds a client device's description: os and network codes taken from the constants below, plus
 * version and device strings. getOs and getNetwork replace an unset (null) field with OS_ANDROID
 * and NETWORK_WWAN, so they never return null. The string getters return null until their setter
 * is called.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

// 设备信息
@SuppressWarnings("serial")
public class Device extends Tuji {
	/** Os: Android */
	public static final int OS_ANDROID = 2000;
	/** Os: IOS */
	public static final int OS_IOS = 2001;

	/** Network: WWAN */
	public static final int NETWORK_WWAN = 3000;
	/** Network: WIFI */
	public static final int NETWORK_WIFI = 3001;

	/**
	 * Boxed so that null can mean unset. setOs and setNetwork accept any Integer, not only the
	 * listed codes.
	 */
	private Integer os;
	private String osVersion;
	private Integer network;
	private String device;
	private String appVersion;

	public String getAppVersion() {
		return appVersion;
	}

	public String getDevice() {
		return device;
	}

	/** 默认NETWORK_WWAN */
	public Integer getNetwork() {
		return network == null ? NETWORK_WWAN : network;
	}

	/** 默认OS_ANDROID */
	public Integer getOs() {
		return os == null ? OS_ANDROID : os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	/** NETWORK_WWAN, NETWORK_WIFI */
	public void setNetwork(Integer network) {
		this.network = network;
	}

	/** OS_ANDROID, OS_IOS */
	public void setOs(Integer os) {
		this.os = os;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
}
