/*
 * Describes one push message sent by an account: title, text, link URL, send status, message type,
 * timestamps and the list of PushChannel targets. Getters supply defaults for unset boxed fields,
 * with status and type both falling back to 1000. The target list is stored and returned as the
 * same reference, so it is shared with whoever set it.
 */
package com.up.tuji.client.push;

import com.up.tuji.client.Tuji;

import java.util.List;

public class PushMessage extends Tuji {

    /**
     * TYPE_BROADCAST and TYPE_LINK share 1000, and TYPE_NOTIFICATION and TYPE_OTHER share 1001. A
     * stored type therefore cannot tell the two members of each pair apart.
     */
    public final static int TYPE_BROADCAST = 1000; // 默认
    public final static int TYPE_LINK = 1000; // 默认
    public final static int TYPE_NOTIFICATION = 1001;
    public final static int TYPE_OTHER = 1001;
    public final static int STATUS_NO_SEND = 1000; // 默认
    public final static int STATUS_OVER_SEND = 1001;

    private Long pushMessageId;
    private Long accountId;
    private String title;
    private String text;
    private String url;
    private Integer status;
    private Integer type;
    private Long createTime;
    private Long lastModifyTime;

    private List<PushChannel> pushChannels;

    public long getAccountId() {
        return accountId == null ? 0 : accountId;
    }

    public long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime == null ? 0 : lastModifyTime;
    }

    /**
     * Returns the list passed to setPushChannels, not a copy, and null until it is set.
     */
    public List<PushChannel> getPushChannels() {
        return pushChannels;
    }

    public Long getPushMessageId() {
        return pushMessageId == null ? 0 : pushMessageId;
    }

    /**
     * Falls back to 1000, which equals STATUS_NO_SEND. The conditional reboxes, so this never
     * returns null despite the Integer return type.
     */
    public Integer getStatus() {
        return status == null ? 1000 : status;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An unset type reads as 1000, which equals both TYPE_BROADCAST and TYPE_LINK.
     */
    public int getType() {
        return type == null ? 1000 : type;
    }

    public String getUrl() {
        return url;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setPushChannels(List<PushChannel> pushChannels) {
        this.pushChannels = pushChannels;
    }

    public void setPushMessageId(Long pushMessageId) {
        this.pushMessageId = pushMessageId;
    }

    /**
     * Takes Integer, so status can be cleared to null. setType takes int and cannot clear type.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
