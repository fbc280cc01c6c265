/*
 * Holds one feedback message between a sender account (sub fields) and a receiver account (obj
 * fields): names, avatars, ids, a title, content, two timestamps and an app id. Numbers that may
 * be absent are kept in boxed fields. Their getters turn null into a default, 0 for ids and times
 * and 1000 for the app id, so none of these getters returns null.
 */
package com.up.taghere.domain.miscellaneous;

import com.up.taghere.domain.TagHere;

/**
 * 用户反馈
 */
public class Feedback extends TagHere {
   /**
    * 接收方名称
    */
   private String objAlias;
   
   /**
    * 接收方头像
    */
   private String objAvatar;
   
   /**
    * 反馈内容
    */
   private String content;
   /**
    * Boxed so that an unset time can be held as null, though getCreateTime reports both null and a
    * set 0 as 0.
    */
   private Long createTime;
   
   /**
    * A primitive, unlike the other ids, so it is simply 0 until setFeedbackId is called.
    */
   private long feedbackId;
   
   /**
    * 最后更新时间
    */
   private Long lastModifyTime;
   
   /**
    * 接收方id
    */
   private Long objAccountId;
   
   private String title;
   /**
    * 发送方名称
    */
   private String subAlias;
   
   /**
    * 发送方头像
    */
   private String subAvatar;
   
   /**
    * 发送方id
    */
   private Long subAccountId;
   
   /**
    * While null, getAppId reports 1000.
    */
   private Integer appId;
   
   /**
    * Example: new Feedback().getAppId() returns 1000; after setAppId(7) it returns 7.
    */
   public int getAppId() {
	    return appId == null ? 1000 : appId ;
    }
   
   public String getContent() {
      return content;
   }
   
   public long getCreateTime() {
	    return createTime == null ? 0 : createTime ;
    }
   
   public long getFeedbackId() {
      return feedbackId;
   }
   
   public long getLastModifyTime() {
	    return lastModifyTime == null ? 0 :lastModifyTime ;
    }
   
   public long getObjAccountId() {
	    return objAccountId == null ? 0 : objAccountId ;
    }
   
   public String getObjAlias() {
      return objAlias;
   }
   
   public String getObjAvatar() {
      return objAvatar;
   }
   
   public long getSubAccountId() {
	    return subAccountId == null ? 0 : subAccountId ;
    }
   
   public String getSubAlias() {
      return subAlias;
   }
   
   public String getSubAvatar() {
      return subAvatar;
   }
   
   public String getTitle() {
      return title;
   }
   
   public void setAppId(int appId) {
	    this.appId = appId;
    }
   
   public void setContent(String content) {
      this.content = content;
   }
   
   /**
    * Takes a primitive long, so once a time is set it can't be put back to null through this
    * setter.
    */
   public void setCreateTime(long createTime) {
	    this.createTime = createTime;
    }
   
   public void setFeedbackId(long feedbackId) {
      this.feedbackId = feedbackId;
   }
   
   public void setLastModifyTime(long lastModifyTime) {
	    this.lastModifyTime = lastModifyTime;
    }
   
   /**
    * Autoboxes the primitive; after any call the field is non-null, and getObjAccountId no longer
    * falls back to 0.
    */
   public void setObjAccountId(long objAccountId) {
	    this.objAccountId = objAccountId;
    }
   
   public void setObjAlias(String objAlias) {
      this.objAlias = objAlias;
   }
   
   public void setObjAvatar(String objAvatar) {
      this.objAvatar = objAvatar;
   }
   
   public void setSubAccountId(long subAccountId) {
	    this.subAccountId = subAccountId;
    }
   
   public void setSubAlias(String subAlias) {
      this.subAlias = subAlias;
   }
   
   public void setSubAvatar(String subAvatar) {
      this.subAvatar = subAvatar;
   }
   
   public void setTitle(String title) {
      this.title = title;
   }
   
}
