package com.up.tuji.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView whose videos VideoWebChromeClient plays fullscreen.
 */
public class VideoWebView extends WebView {

	public VideoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
