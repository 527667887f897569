/*
 * Opens the URL from the launching intent in a WebView with JavaScript, zoom, DOM storage, file
 * access and geolocation turned on. A horizontal progress bar is kept as a separate overlay, added
 * straight to the WindowManager at the top of the screen. showProgressBar and hideProgressBar add
 * and remove that overlay, and the paused flag keeps it from being added while the activity is not
 * resumed. Page chrome events go to a NoticeNormalChromeClient that is given this activity. A
 * file-chooser result comes back through onActivityResult into a stored callback, and the
 * lifecycle methods pause, resume and finally destroy the WebView.
 */
package com.garmenia.android.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garmenia.wansa3_tw.R;

public class NoticeNormalWebViewActivity extends Activity {
	private Intent intent;

	private WebView webView = null;
	ProgressBar progressBar = null;
	/**
	 * Starts true, so nothing is added to the window before the first onResume. onPause and
	 * onResume keep it current after that.
	 */
	boolean paused = true;

	private void initProgressBar() {
		if (progressBar == null) {
			// Created once and reused, on a 0 to 100 scale.
			progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(100);
		}
	}

	final void showProgressBar() {
		// getParent() is null only while the bar is detached, so repeated calls add it only once.
		if (progressBar != null && progressBar.getParent() == null && paused == false) {
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP;
			// Uses no animation when the page is scrolled to the very top, and the title bar
			// animation style otherwise.
			boolean onTop = getWindow().getDecorView().getScrollY() == 0;
			params.windowAnimations = onTop ? 0 : R.style.WebViewTitleBarAnimation;
			manager.addView(progressBar, params);
		}
	}

	final void hideProgressBar() {
		if (progressBar != null && progressBar.getParent() != null) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)progressBar.getLayoutParams();
			boolean onTop = this != null && getWindow().getDecorView().getScrollY() == 0;
			layoutParams.windowAnimations = onTop ? 0 : R.style.WebViewTitleBarAnimation;
			final WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			// The layout is updated first so that the removal uses the animation chosen from the
			// current scroll position.
			windowManager.updateViewLayout(progressBar, layoutParams);
			windowManager.removeView(progressBar);
		}
	}
	
	// 파일 선택 결과를 받기 위한 요청 코드
	private static final int FILECHOOSER_RESULTCODE=101;
	/**
	 * Holds a pending chooser callback. It is cleared after one delivery, so it fires only once.
	 */
	private ValueCallback filePathCallback;
	
	void initWebView() {
		webView = (WebView)findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new NoticeNormalChromeClient(this));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		// Pages that declare no charset are decoded as EUC-KR.
		settings.setDefaultTextEncodingName("EUC-KR");
		settings.setLoadWithOverviewMode(true);

		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
	}

	protected void loadPage(String url) {
		webView.loadUrl(url);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode==FILECHOOSER_RESULTCODE)
		{
			if (null == filePathCallback) return; // 에러 방지.
			
			Uri uri = null;
			// A cancelled chooser, or one that returns no intent, still answers the callback, with
			// null.
			if (intent == null || resultCode != RESULT_OK) {
				uri = null;
			}else {
				uri= intent.getData();
			}
			filePathCallback.onReceiveValue(uri);
			filePathCallback = null;
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_normal_webview);
		intent = getIntent();
		// initWebView must come before loadPage, which uses the webView field that initWebView
		// sets.
		initWebView();
		initProgressBar();
		loadPage(intent.getStringExtra("intent_url"));
	}
	
	@Override
	public void onDestroy() {
		// The overlay was added to the WindowManager rather than to the activity layout, so it is
		// removed explicitly before the WebView is torn down.
		hideProgressBar();
		webView.clearCache(true);
		webView.destroy();
		webView = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// pauseTimers acts on every WebView in the process, not only this one.
		webView.pauseTimers();
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		webView.resumeTimers();
		paused = false;
		super.onResume();
	}
}
