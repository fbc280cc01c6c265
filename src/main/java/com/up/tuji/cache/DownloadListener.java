/*
 * Receives cumulative byte counts and a completion signal from CacheUtils.copyStream.
 */
package com.up.tuji.cache;

public interface DownloadListener {

	void onComplete();

	void onProgress(long progress);
}
