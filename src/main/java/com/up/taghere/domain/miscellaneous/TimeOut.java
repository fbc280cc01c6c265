/*
 * Pairs a time value with a threshold, both boxed and read as 0 until set; this class does no
 * comparison itself.
 */
package com.up.taghere.domain.miscellaneous;

/**
 * 时间超时类
 */
public class TimeOut {

	private Long dateTime;
	
	/**
	 * 时间超时阈值
	 */
	private Long threshold;
	
	public long getDateTime() {
		return dateTime==null ? 0 : dateTime;
	}
	
	public long getThreshold() {
		return threshold==null ? 0 : threshold;
	}
	
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setThreshold(long threshold) {
		this.threshold = threshold;
	}
}
