package com.up.tuji.util;

/**
 * Sent to UploadManager observers: progress is 100 on completion and 0 on failure.
 */
public class ProgressEvent {
	public long travelId;
	public int progress; // 进度 0-100
	public int status; // 状态 0进行中，1完成， 2失败
}
