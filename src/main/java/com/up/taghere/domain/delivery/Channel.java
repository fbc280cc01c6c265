/*
 * Describes a delivery channel: its id, name, description, Android and iOS URLs, the App objects
 * it carries, and account counts in total and by kind. Count and time fields are boxed so they can
 * be unset, and each of their getters turns null into 0L. The setters take primitives, so once
 * set, such a field cannot be cleared back to null through them.
 */
package com.up.taghere.domain.delivery;

import com.up.taghere.domain.TagHere;

import java.util.List;

public class Channel extends TagHere {

	/**
	 * Codes for the three account kinds whose counts are kept below: phone 2000, Weibo 2001, email
	 * 2002. Their numeric order differs from the order they are declared in.
	 */
	public static final int ACCOUNT_EMAIL = 2002;
	public static final int ACCOUNT_PHONE = 2000;
	public static final int ACCOUNT_WEIBO = 2001;

	/**
	 * The total is stored on its own beside the three per-kind counts, and nothing in this class
	 * keeps it equal to their sum.
	 */
	private Long accountCount;
	private String androidUrl;
	private List<App> apps;
	/**
	 * Primitive, so a channel whose id was never set reads as 0, the same value the boxed fields'
	 * getters return when unset.
	 */
	private long channelId;
	private Long createTime;
	private String description;
	private Long emailCount;
	private String iosUrl;
	private Long lastModifyTime;
	private String name;
	private Long phoneCount;
	private Long weiboCount;

	public long getAccountCount() {
		return accountCount == null ? 0L : accountCount;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public List<App> getApps() {
		return apps;
	}

	public long getChannelId() {
		return channelId;
	}

	public long getCreateTime() {
		return createTime == null ? 0L : createTime;
	}

	public String getDescription() {
		return description;
	}

	public long getEmailCount() {
		return emailCount == null ? 0L : emailCount;
	}

	public String getIosUrl() {
		return iosUrl;
	}

	public long getLastModifyTime() {
		return lastModifyTime == null ? 0L : lastModifyTime;
	}

	public String getName() {
		return name;
	}

	public long getPhoneCount() {
		return phoneCount == null ? 0L : phoneCount;
	}

	public long getWeiboCount() {
		return weiboCount == null ? 0L : weiboCount;
	}

	public void setAccountCount(long accountCount) {
		this.accountCount = accountCount;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public void setApps(List<App> apps) {
		this.apps = apps;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmailCount(long emailCount) {
		this.emailCount = emailCount;
	}

	public void setIosUrl(String iosUrl) {
		this.iosUrl = iosUrl;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneCount(long phoneCount) {
		this.phoneCount = phoneCount;
	}

	public void setWeiboCount(long weiboCount) {
		this.weiboCount = weiboCount;
	}

}
