/*
 * Shows a notice page in a WebView with JavaScript on. For event notices it adds a bar with a
 * close button and an optional promotion control. onCreate reads url, seq, closeOption and
 * eventtype from the intent and binds the views. For events it then sets the promotion text and
 * layout and attaches click listeners; for other notices it hides the event bar and stretches the
 * WebView to fill the screen. The page loads last, and leaving through close or back posts
 * hideRunnable 300 ms later.
 */
package com.garmenia.android.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenia.wansa3_tw.R;

public class NoticeWebView extends Activity {
	private Button closeButton = null;
	private Button promotionButton = null;
	WebView webView = null;
	private TextView promotionText;
	Context activityContext;
	private final Runnable hideRunnable = new NoticeCheckRunnable(this);
	private String url;
	private String closeOption;
	private boolean eventType;
	int seq;
	
	private void setupWebView() {
		webView.setWebViewClient(new NoticeWebViewClient(this));
		//웹뷰 다운로드 연결
		webView.setDownloadListener(new NoticeDownloadListener(this));	
		webView.setWebChromeClient(new NoticeWebChromeClient(this));
		// loadUrl comes after the clients are set, so the first navigation already goes through
		// NoticeWebViewClient.
		webView.loadUrl(url);
		webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);
	}

	private void bindPromotionClick(String close_option) {
		promotionButton.setOnClickListener(new NoticeOptionClickListener(this,close_option));
	}
	
	private void applyPromotionState(boolean event_type, String close_option){
		// closeOption chooses the bar's look. Null or "0" shows the don't-show-again text. "NULL"
		// or empty hides the text and centres the close button. Any other value is formatted into
		// the promotion text. In the three text cases the close button is pinned to the right.
		if(event_type){									
			if(close_option == null){
				promotionText.setText(R.string.notiice_dont_show_agin_text);
				((RelativeLayout.LayoutParams)closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close);
			}else if(close_option.equals("NULL") || "".equals(close_option) ){									
				promotionText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams closeButtonLp = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
				closeButtonLp.addRule(RelativeLayout.CENTER_IN_PARENT , R.id.notice_close);
				closeButton.setLayoutParams(closeButtonLp);
			}else if(close_option.equals("0")){
				promotionText.setText(R.string.notiice_dont_show_agin_text);																		 
				((RelativeLayout.LayoutParams)closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close);
			}else {
				promotionText.setText(String.format(getResources().getString(R.string.notice_promotion_text, close_option)));																		 
				((RelativeLayout.LayoutParams)closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close);
			}
		}
	}
	
	private void readIntentExtras(){
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		seq = intent.getIntExtra("seq", -1);
		closeOption = intent.getStringExtra("closeOption");  
		eventType = intent.getBooleanExtra("eventtype", false);
	}
	
	private void bindCloseAction(boolean event_type, String close_option){
		// Every event case binds the close button. Only the "NULL" or empty case leaves the
		// promotion control without a listener, matching its hidden text.
		if(event_type){   
			if(close_option == null){
				bindPromotionClick(close_option);
				bindCloseClick();
				
			}else if(close_option.equals("NULL") || "".equals(close_option)){
				bindCloseClick();
				
			}else if(close_option.equals("0")){
				bindPromotionClick(close_option);
				bindCloseClick();
				
			}else{
				bindPromotionClick(close_option);
				bindCloseClick();
			}
		}
	}
		
	private void bindViews() {
		promotionText = (TextView)findViewById(R.id.notice_promotion_text);
		closeButton = (Button)findViewById(R.id.notice_close);
		promotionButton = (Button)findViewById(R.id.notice_promotion_text);
		webView = (WebView) findViewById(R.id.notice_webview);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}
	
	private void bindCloseClick() {
		closeButton.setOnClickListener(new NoticeCloseClickListener(this));
	}

	/**
	 * The no-argument Handler binds to the current thread's Looper, so this must run on a thread
	 * that has one, such as the UI thread.
	 */
	final void closeActivity() {
		scheduleFinish();
		finish();
	}
	
	private void scheduleFinish() {
		new Handler().postDelayed(hideRunnable, 300);
	}

	@Override
	public void onBackPressed() {
		scheduleFinish();
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_web_page);
		activityContext = this;
	
		readIntentExtras();
		bindViews();
		// All four event branches call the same two helpers. Only the "NULL" or empty case binds
		// before applying the state, and neither helper depends on the other having run first.
		if(eventType){
			if(closeOption == null){
				applyPromotionState(eventType,closeOption);
				bindCloseAction(eventType,closeOption);
			}else if(closeOption.equals("NULL") || "".equals(closeOption)){
				bindCloseAction(eventType,closeOption);
				applyPromotionState(eventType,closeOption);
			}else if(closeOption.equals("0")){
				applyPromotionState(eventType,closeOption);
				bindCloseAction(eventType,closeOption);
			}else{
				applyPromotionState(eventType,closeOption);
				bindCloseAction(eventType,closeOption);
			}
		}else{
			// Non-event notices get no bar. Views that may be absent from the layout are
			// null-checked before they are hidden.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			webView.setLayoutParams(lp);
			View eventlayout = findViewById(R.id.notice_webview_eventlayout);
			if(eventlayout != null)
			eventlayout.setVisibility(View.GONE);
			Button close = (Button)findViewById(R.id.notice_close);
			if(close != null)
			close.setVisibility(View.GONE);
			if(promotionText != null)
			promotionText.setVisibility(View.GONE);
		}
		setupWebView();
	}
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	// pauseTimers pauses the timers of every WebView in the process, not only this one, so
    	// onResume has to resume them.
    	WebView webView = (WebView) findViewById(R.id.notice_webview);
    	if(webView != null) webView.pauseTimers();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	WebView webView = (WebView) findViewById(R.id.notice_webview);
    	if(webView != null) webView.resumeTimers(); 
    }

}
