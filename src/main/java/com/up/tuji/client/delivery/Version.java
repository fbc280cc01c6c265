/*
 * Describes one release of an app for a single platform: the app id, a download link, a checksum,
 * a package name, a version code and name, a description and timestamps. The os field holds one of
 * the two OS_ codes, and both os and appId have defaults so their getters never return null. The
 * nested Platform enum names the same two platforms as the int codes.
 */
package com.up.tuji.client.delivery;

import com.up.tuji.client.Tuji;

public class Version extends Tuji {

    public static final int OS_ANDROID = 1000;
    public static final int OS_IOS = 1001;
    /**
     * Boxed so it can be unset; getAppId turns null into 1000.
     */
    private Integer appId;
    private String appUrl;
    private String checkSum;
    private Long createTime;
    private String description;
    private Long lastModifyTime;
    /**
     * Starts as OS_ANDROID, so a Version that is never given an os counts as Android.
     */
    private Integer os = OS_ANDROID;
    private String packageName;
    /**
     * Held as a String, so ordering versions needs parsing first; compared as text, "10" sorts
     * before "9".
     */
    private String versionCode;
    private long versionId;
    private String versionName;

    /**
     * Falls back to 1000, which matches App's default appId.
     */
    public int getAppId() {
        return appId == null ? 1000 : appId;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getCheckSum() {
        return checkSum;
    }
    
    public long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getLastModifyTime() {
        return lastModifyTime == null ? 0 : lastModifyTime;
    }

    /**
     * setOs takes an int and the field starts non-null, so this fallback only matters if the field
     * is made null by some route other than setOs.
     */
    public int getOs() {
        return os == null ? OS_ANDROID: os;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public long getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The int codes OS_ANDROID and OS_IOS held in os cover the same two platforms as this enum.
     */
    @Deprecated
    public static enum Platform {
        IOS, ANDROID
    }
}
