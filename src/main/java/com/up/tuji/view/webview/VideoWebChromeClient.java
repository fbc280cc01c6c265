package com.up.tuji.view.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a page's video fullscreen: the video view the WebView offers goes into videoContainer,
 * which is shown while nonVideoView is hidden, and Back (onBackPressed) returns to the page.
 */
public class VideoWebChromeClient extends WebChromeClient {
	private final View nonVideoView;
	private final ViewGroup videoContainer;
	private final View loadingView;
	private final VideoWebView webView;
	private View videoView;
	private CustomViewCallback videoCallback;
	private FullscreenListener fullscreenListener;

	/**
	 * loadingView, shown while a video loads, may be null.
	 */
	public VideoWebChromeClient(View nonVideoView, ViewGroup videoContainer, View loadingView, VideoWebView webView) {
		this.nonVideoView = nonVideoView;
		this.videoContainer = videoContainer;
		this.loadingView = loadingView;
		this.webView = webView;
	}

	public void setOnToggledFullscreen(FullscreenListener listener) {
		this.fullscreenListener = listener;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (videoView != null) {
			// One video at a time.
			callback.onCustomViewHidden();
			return;
		}
		videoView = view;
		videoCallback = callback;
		nonVideoView.setVisibility(View.INVISIBLE);
		videoContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoContainer.setVisibility(View.VISIBLE);
		if (fullscreenListener != null) {
			fullscreenListener.onToggledFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		if (videoView == null) {
			return;
		}
		videoContainer.setVisibility(View.INVISIBLE);
		videoContainer.removeView(videoView);
		nonVideoView.setVisibility(View.VISIBLE);
		// Keys go back to the page.
		webView.requestFocus();
		videoView = null;
		if (videoCallback != null) {
			videoCallback.onCustomViewHidden();
			videoCallback = null;
		}
		if (fullscreenListener != null) {
			fullscreenListener.onToggledFullscreen(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		return super.getVideoLoadingProgressView();
	}

	/**
	 * Leaves fullscreen if a video is shown; false when there was none, so Back goes on.
	 */
	public boolean onBackPressed() {
		if (videoView == null) {
			return false;
		}
		onHideCustomView();
		return true;
	}
}
