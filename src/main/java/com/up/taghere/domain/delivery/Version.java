/*
 * Records one release of an app: version code and name, package name, download URL, checksum,
 * target OS code and owning app id. The OS is held as an int, either OS_ANDROID or OS_IOS. The
 * older Platform enum is marked deprecated, and the class-level annotation suppresses deprecation
 * warnings for it. Boxed fields fall back to defaults in their getters: app id 1000, OS
 * OS_ANDROID, times 0L.
 */
package com.up.taghere.domain.delivery;

import com.up.taghere.domain.TagHere;

@SuppressWarnings("deprecation")
public class Version extends TagHere {
	
	/**
	 * Deprecated; the os field stores the int codes below rather than this enum.
	 */
	@Deprecated
	public enum Platform {
		
		IOS,
		ANDROID
		
	}
	
	public static final int OS_ANDROID	= 1000;		//Android平台
	public static final int OS_IOS		= 1001;		//iOS平台
	
	private Integer appId;
	private String appUrl;
	private String checkSum;
	private Long createTime;
	private String description;
	private Long lastModifyTime;
	private String packageName;
	private Integer os;
	private String versionCode;
	private long versionId;
	private String versionName;
	
	/**
	 * A new Version reports Android before setOs is called. getOs also returns Android if os is
	 * ever null.
	 */
	public Version() {
		this.os = OS_ANDROID;
	}
	
	public int getAppId() {
		// An unset app id reads as 1000, the same starting value App gives its appId.
		return appId == null ? 1000 : appId;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public long getCreateTime() {
		return createTime == null ? 0L : createTime;
	}

	public String getDescription() {
		return description;
	}

	public long getLastModifyTime() {
		return lastModifyTime == null ? 0L : lastModifyTime;
	}

	public int getOs() {
		return os == null ? OS_ANDROID : os;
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

}
