/*
 * Describes one push delivery channel tied to an account: its channel and user identifiers, device
 * type, and creation and modification times. Getters turn unset boxed fields into defaults. The
 * setters for account id, times and device type take primitives, so those fields cannot be reset
 * to null through them.
 */
package com.up.tuji.client.push;

import com.up.tuji.client.Tuji;

public class PushChannel extends Tuji {

    public final static int DEVICE_TYPE_WEB = 1;
    public final static int DEVICE_TYPE_PC = 2;
    public final static int DEVICE_TYPE_ANDROID = 3;
    public final static int DEVICE_TYPE_IOS = 4;
    public final static int DEVICE_TYPE_WP = 5;

    private Long pushChannelId;
    private Long accountId;
    private String userId;
    private String channelId;
    private Integer deviceType; // 默认Android
    private Long createTime;
    private Long lastModifyTime;

    public long getAccountId() {
        return accountId == null ? 0 : accountId;
    }

    public String getChannelId() {
        return channelId;
    }

    public long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    /**
     * An unset device type is reported as DEVICE_TYPE_ANDROID, which is 3, rather than 0; 0
     * matches none of the device constants.
     */
    public int getDeviceType() {
        return deviceType == null ? DEVICE_TYPE_ANDROID : deviceType;
    }

    public long getLastModifyTime() {
        return lastModifyTime == null ? 0 : lastModifyTime;
    }

    /**
     * Returns Long, but the conditional unboxes and reboxes, so the result is never null: an unset
     * id reads as 0.
     */
    public Long getPushChannelId() {
        return pushChannelId == null ? 0 : pushChannelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * This is the only setter here that takes a boxed value, so the id can be cleared to null
     * while getPushChannelId keeps reporting 0.
     */
    public void setPushChannelId(Long pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
