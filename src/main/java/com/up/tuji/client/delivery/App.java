/*
 * Describes one app that can be distributed, with its name, description, timestamps and a list of
 * Version entries. Its getters expose the boxed timestamps as primitive longs, reading a null as
 * 0.
 */
package com.up.tuji.client.delivery;

import com.up.tuji.client.Tuji;

import java.util.List;

public class App extends Tuji {

    private static final long serialVersionUID = 8717745817597900096L;
    private Long createTime;
    private String description;
    private Long lastModifyTime;
    private String name;
    private List<Version> versions;
    /**
     * Starts at 1000 rather than 0, the same value Version.getAppId falls back to when its appId
     * is null.
     */
    private long appId = 1000;

    public long getAppId() {
        return appId;
    }

    /**
     * Null reads as 0, so an unset time cannot be told apart from epoch zero.
     */
    public long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public String getDescription() {
        return description;
    }
    public long getLastModifyTime() {
        return lastModifyTime == null ? 0 : lastModifyTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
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
