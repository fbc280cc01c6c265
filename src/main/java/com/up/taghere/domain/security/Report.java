/*
 * Holds one report: a title, a description, the reporting account id, a creation time and a review
 * status code. Boxed fields read as 0 until set, except status, which reads as STATUS_APPROVED.
 */
package com.up.taghere.domain.security;

import com.up.taghere.domain.TagHere;

/**
 * 举报信息
 */
public class Report extends TagHere {
	/**
	 * These two codes are the only statuses defined here, and STATUS_APPROVED is also what
	 * getStatus returns when no status was set.
	 */
	public static final int STATUS_APPROVED=1000;
	public static final int STATUS_REJECTED=1001;
	
	private Long createTime;
	private String description;
   private Long reportAccountId;
   private long reportId;
   private Integer status;
   private String title;
   
   public long getCreateTime() {
	   return createTime==null ? 0 : createTime;
   }
   
   public String getDescription() {
      return description;
   }
   
   public long getReportAccountId() {
	   return reportAccountId==null ? 0 : reportAccountId;
   }
   
   public long getReportId() {
      return reportId;
   }
   
   /**
    * Example: new Report().getStatus() returns 1000 (STATUS_APPROVED), so an unset report looks
    * approved; only after setStatus(STATUS_REJECTED) does it read 1001.
    */
   public int getStatus() {
	   return status==null?STATUS_APPROVED:status;
   }
   
   public String getTitle() {
      return title;
   }
   
   public void setCreateTime(long createTime) {
	   this.createTime = createTime;
   }
   
   public void setDescription(String description) {
      this.description = description;
   }
   
   public void setReportAccountId(long reportAccountId) {
	   this.reportAccountId = reportAccountId;
   }
   
   public void setReportId(long reportId) {
      this.reportId = reportId;
   }
   
   /**
    * Accepts any int, not only the two STATUS_ codes.
    */
   public void setStatus(int status) {
	   this.status = status;
   }
   
   public void setTitle(String title) {
      this.title = title;
   }
   
}
