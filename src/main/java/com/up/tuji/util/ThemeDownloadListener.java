/*
 * Callbacks for a theme download's outcome: folder path and number, or failure.
 */
package com.up.tuji.util;

import com.up.tuji.cache.DownloadListener;

public interface ThemeDownloadListener extends DownloadListener {
	public void onDownloadSucceeded(String path, long num);

	public void onDownloadFailed();
}
