/*
 * Describes a distribution channel: its name, description, Android and iOS links, the apps offered
 * through it, and counters for accounts registered through it, one total and one per sign-up kind.
 * Each counter and timestamp is stored boxed but read as a primitive long, with null read as 0.
 * Each setter takes a primitive, so once a counter has been set it can no longer go back to null
 * through these methods.
 */
package com.up.tuji.client.delivery;

import com.up.tuji.client.Tuji;

import java.util.List;

public class Channel extends Tuji {

    /**
     * The three account-kind codes run phone 2000, weibo 2001, email 2002, which is not the order
     * in which they are declared.
     */
    public static final int ACCOUNT_EMAIL = 2002;
    public static final int ACCOUNT_PHONE = 2000;
    public static final int ACCOUNT_WEIBO = 2001;
    private static final long serialVersionUID = -9064047982177587910L;
    /**
     * The total is a separate field; nothing here derives it from the per-kind counters or checks
     * it against them, so phone 3, weibo 1 and email 2 need not give 6.
     */
    private Long accountCount;
    private String androidUrl;
    private List<App> apps;
    private long channelId;
    private Long createTime;
    private String description;
    private Long emailCount;
    private String iosUrl;
    private Long lastModifyTime;
    private String name;
    private Long phoneCount;
    private Long weiboCount;

    /**
     * A new Channel reports 0 for every counter, because each null reads as 0.
     */
    public long getAccountCount() {
        return accountCount == null ? 0 : accountCount;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<App> getApps() {
        return apps;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getEmailCount() {
        return emailCount == null ? 0 : emailCount;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public long getLastModifyTime() {
        return lastModifyTime == null ? 0 : lastModifyTime;
    }

    public String getName() {
        return name;
    }

    public long getPhoneCount() {
        return phoneCount == null ? 0 : phoneCount;
    }

    public long getWeiboCount() {
        return weiboCount == null ? 0 : weiboCount;
    }

    /**
     * A primitive argument is boxed on the way in, so this can never store null.
     */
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
