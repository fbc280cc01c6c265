/*
 * Holds an app's id, name, description, create and last-modify times and its list of Version
 * objects. The two time fields are boxed so they can stay unset, and their getters return 0L in
 * that case, so callers always get a primitive long.
 */
package com.up.taghere.domain.delivery;

import com.up.taghere.domain.TagHere;

import java.util.List;

public class App extends TagHere {

	/**
	 * Starts at 1000 rather than 0, the same value Version.getAppId reports when a Version's own
	 * appId was never set.
	 */
	private long appId = 1000;
	private Long createTime;
	private String description;
	private Long lastModifyTime;
	private String name;
	private List<Version> versions;

	public long getAppId() {
		return appId;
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

	public String getName() {
		return name;
	}
	
	public List<Version> getVersions() {
		return versions;
	}
	
	public void setAppId(long appId) {
		this.appId = appId;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setVersions(List<Version> versions) {
		this.versions = versions;
	}

}
