/*
 * Shows a web page in a VideoWebView under a title bar. onCreate reads the url, title, jump target
 * and param extras; initViews binds the views, and loadUrl configures the web view and loads only
 * http or https addresses. A later success response carrying such an address replaces the url and
 * loads it. Full-screen video switches orientation, and back first lets the chrome client handle
 * the press before normal navigation.
 */
package com.up.tuji;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up.tuji.net.ResponseListener;
import com.up.tuji.view.webview.FullscreenListener;
import com.up.tuji.view.webview.VideoWebChromeClient;
import com.up.tuji.view.webview.VideoWebView;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends TActivity implements View.OnClickListener, ResponseListener, FullscreenListener {

	private View fullscreenView;
	private ViewGroup fullscreenContainer;
	VideoWebView webView;
	ProgressBar progressBar;
	private TextView titleView;
	
	private String url;
	private String title;
	private String jumpTarget;
	
	private String paramId = null;
	private String paramData = null;
	private int paramType = -1;
	
	private VideoWebChromeClient chromeClient;
	
	/**
	 * Must run after setContentView because it looks up the views, and it ends by loading the url.
	 */
	private void initViews() {
		webView = (VideoWebView)findViewById(R.id.webView);
		webView.setDownloadListener(new DownloadHandler(this));
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		fullscreenView = findViewById(R.id.viewFullscreen);
		fullscreenContainer = (ViewGroup)findViewById(R.id.layVideoFullscreen);
		this.findViewById(R.id.ivBack).setOnClickListener(this);
		titleView = (TextView)this.findViewById(R.id.tvTitle);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		this.loadUrl();
	}
	
	private void loadUrl() {
		// Any other url, including null, leaves the web view blank and chromeClient null, so back
		// then goes straight to navigateBack.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.requestFocus();
			webView.setWebViewClient(new WebPageClient(this));
			// A new client is built for each load, so a load from onResponse replaces the client
			// and its full-screen state.
			chromeClient = new VideoWebChromeClient(fullscreenView, fullscreenContainer, null, webView);
			chromeClient.setOnToggledFullscreen(this);
			webView.setWebChromeClient(chromeClient);
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void onResponse(Object sender, int tag, Object data, Object extra) {
		if ("success".equals(sender.toString())) {
			String response = data.toString();
			if (response.startsWith("http://") || response.startsWith("https://")) {
				url = response;
				loadUrl();
			}
		}
	}
	
	@Override
	public void onToggledFullscreen(boolean fullscreen) {
		// Landscape only when entering full screen with no jump target; leaving full screen, or
		// any jump target, forces portrait.
		if (fullscreen && TextUtils.isEmpty(jumpTarget)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public void navigateBack() {
		// A true result from the chrome client consumes the press; with no client, back always
		// reaches navigateBack.
		if (chromeClient == null || !chromeClient.onBackPressed()) {
			super.navigateBack();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			this.navigateBack();
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		
		Intent intent = getIntent();
		// With no extras, url stays null so nothing loads and paramType keeps -1; with extras but
		// no paramType key, getInt gives 0.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			title = bundle.getString("title");
			jumpTarget = bundle.getString("jump");
			
			paramId = bundle.getString("paramId");
			paramData = bundle.getString("paramData");
			paramType = bundle.getInt("paramType");
		}
		
		initViews();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		// WebView.onPause and onResume exist from API 11, so older devices skip them.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
		super.onPause();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
	}
	
	/**
	 * Chrome client that swaps the web view for a custom view in the same parent on show, and back
	 * on hide.
	 */
	class MyWebChromeClient extends WebChromeClient {
		
		private View myView = null;  
	    private CustomViewCallback myCallback = null;
	     
	    @Override  
	    public void onShowCustomView(View view, CustomViewCallback callback) {  
	        // A second show while one is active only tells the stored callback to hide and clears
	        // it; the new view is not shown, and myView keeps the old one.
	        if (myCallback != null) {  
	            myCallback.onCustomViewHidden();  
	            myCallback = null;  
	            return;  
	        }
	        // If the web view has no parent, the custom view is still recorded but never added.
	        ViewGroup parent = (ViewGroup)webView.getParent();  
	        if (parent != null) {
	            parent.removeView(webView);  
	            parent.addView(view);  
	        }
	        myView = view;  
	        myCallback = callback;  
	    }
	     
	    @Override  
	    public void onHideCustomView() {
	        // Hide does nothing unless a custom view is recorded. The callback is told first, then
	        // the web view goes back into the custom view's parent.
	        if (myView != null) {  
	            if (myCallback != null) {  
	                myCallback.onCustomViewHidden();  
	                myCallback = null;            
	            }  
	             
	            ViewGroup parent = (ViewGroup)myView.getParent();  
	            if (parent != null) {  
	                parent.removeView(myView);  
	                parent.addView(webView);  
	            }  
	            myView = null;  
	        }  
	    }
	}
	
}
