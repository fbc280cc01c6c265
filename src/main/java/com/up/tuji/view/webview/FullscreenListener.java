package com.up.tuji.view.webview;

/**
 * Told when a page's video enters or leaves fullscreen.
 */
public interface FullscreenListener {
	void onToggledFullscreen(boolean fullscreen);
}
