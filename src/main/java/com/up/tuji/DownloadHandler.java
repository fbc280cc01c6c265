/*
 * Hands each download that a page in WebActivity starts to the system, as a view intent for its
 * URL.
 */
package com.up.tuji;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载链接交给系统打开
 */
class DownloadHandler implements DownloadListener {

	final WebActivity activity;

	DownloadHandler(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is passed on; the user agent, disposition, type and length are dropped.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
