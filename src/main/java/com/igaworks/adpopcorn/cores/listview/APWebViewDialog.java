/*
 * Shows a full-screen dialog with a WebView that loads mHttpUrl, which must be set with SetHttpUrl
 * before the dialog is created because onCreate dismisses at once on a null or empty URL. onCreate
 * locks the host activity to portrait, sizes a LinearLayout to the display and calls setWebview,
 * which builds a new WebView, wires the web clients and the "inApp" JavaScript bridge, loads the
 * URL and shows it. changeUrl repeats that build with the current mHttpUrl, so a URL set through
 * the bridge takes effect. The back key steps through page history before closing the dialog.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.activity.ApOfferwallActivity;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLog;

import java.lang.ref.WeakReference;

public class APWebViewDialog extends Dialog implements DialogInterface.OnDismissListener {

	/**
	 * Static, written by the web view client on every page start and shared by all dialog
	 * instances.
	 */
	static String dynamicWebUrl = null;

	Context mContext;
	LinearLayout linearLayout;
	/**
	 * Weakly referenced; once added to linearLayout the layout keeps the WebView reachable.
	 */
	private WeakReference webView;
	private ProgressDialog webViewProgressDialog;
	private int width, height;
	/**
	 * Points at this dialog until onStop dismisses it and clears it, so that dismissal runs only
	 * once.
	 */
	private APWebViewDialog dialog;
	APLog aplog = new APLog();
	String logMessage;
	String mHttpUrl = null;
	private final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";

	public APWebViewDialog(Context context) {
		super(context);
		mContext = context;
		dialog = this;
	}

	public APWebViewDialog(Context context,
			ApOfferwallActivity ApOfferwallActivity) {
		super(context);
		mContext = context;
		dialog = this;
	}

	public APWebViewDialog(Context context, AdPOPcornSDK adPOPcornSDK) {
		super(context);
		mContext = context;
		dialog = this;
	}

	/**
	 * Requires linearLayout from onCreate; the old WebView is removed first, so repeated calls
	 * replace it rather than stack views.
	 */
	private void setWebview() {
		
		if(this.webView != null)
		{
			this.linearLayout.removeView((View) this.webView.get());
		}
		
		this.webView = new WeakReference(new WebView(mContext));
		
		// Uses the display size measured in onCreate with zero weight.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				width, height, 0);
		
		((WebView) this.webView.get()).setLayoutParams(linearParams);
		((WebView) this.webView.get()).setHorizontalScrollBarEnabled(false);
		((WebView) this.webView.get()).setVerticalScrollBarEnabled(false);
		((WebView) this.webView.get()).setBackgroundColor(Color.WHITE);
		((WebView) this.webView.get())
				.setWebViewClient(new APWebViewDialog$AdPOPcornWebViewClient(this));
		((WebView) this.webView.get())
				.setWebChromeClient(new APWebViewDialog$AdPOPcornWebChromeClient(this));
		((WebView) this.webView.get()).addJavascriptInterface(
				new APWebViewDialog$AndroidBridgeEventHandler(this, mContext), "inApp");
		if (APLog.GetLogStatus())
			((WebView) this.webView.get()).loadUrl(mHttpUrl);
		else
			((WebView) this.webView.get()).loadUrl(mHttpUrl);
		((WebView) this.webView.get()).getSettings().setJavaScriptEnabled(true);
		((WebView) this.webView.get()).getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		((WebView) this.webView.get()).getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		// Logged at level 3 with the URL being opened.
		aplog.logging("[ADPOPCORN]", "[WVD] open webView by link url : "
				+ mHttpUrl, 3);
		((WebView) this.webView.get())
				.setWebViewClient(new APWebViewDialog$AdPOPcornWebViewClient(this));
		logMessage = "adPOPCornHttpDialog HTTP URL = " + mHttpUrl;
		aplog.logging(ADPOPCORNHTTP_TAG, logMessage, 3);
		// Index 0 puts the WebView first in the layout.
		this.linearLayout.addView((View) this.webView.get(), 0);
		setContentView(this.linearLayout);
	}

	public void SetHttpUrl(String url) {
		mHttpUrl = url;
	}

	/* Wake */
	public void awake() {
		// Runs the page's window.ap_cores.awake() script, so the WebView must already exist from
		// setWebview.
		logMessage = "adPOPCornHttpDialog awake";
		aplog.logging(ADPOPCORNHTTP_TAG, logMessage, 3);
		((WebView) this.webView.get())
				.loadUrl("javascript:window.ap_cores.awake();");
	}

	public void changeUrl() {
		// Does nothing until the first WebView has been built.
		if (this.webView != null) {
			setWebview();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		aplog.logging("[ADPOPCORN]", "[WVD] OnCreate!! ", 3);
		Display display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The cast requires the context to be an Activity; the null check only covers a missing
		// context.
		Activity target = (Activity) mContext;

		if (target != null) {
			target.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Must precede setContentView, which setWebview calls later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		if (display.getOrientation() == Surface.ROTATION_0) {
			height = display.getHeight();
			width = display.getWidth();
		} else {
			height = display.getHeight();
			width = display.getWidth();
		}

		this.linearLayout = new LinearLayout(mContext);

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				width, height, 0);
		this.linearLayout.setLayoutParams(linearParams);

		// A null or empty URL closes the dialog at once instead of building a WebView.
		if (this.mHttpUrl == null || mHttpUrl.length() == 0) {
			dismiss();
		} else {
			setWebview();
		}
		setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * Broadcasts the com.IGAWorks.AdPOPcorn action before closing the dialog.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent("com.IGAWorks.AdPOPcorn");
			mContext.sendBroadcast(intent);
			logMessage = "adPOPCornHttpDialog callback is called by button";
			Log.i(ADPOPCORNHTTP_TAG, logMessage);
			dismiss();
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with page history moves the WebView back and consumes the key; back without history
		// closes the dialog; other keys get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& ((WebView) this.webView.get()).canGoBack()) {
			// go back to previous page.
			((WebView) this.webView.get()).goBack();

			return true;
		}

		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);

		try {
			dismiss();
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onStop() {
		super.onStop();
		// The progress dialog is dismissed only if one exists.
		if (webViewProgressDialog != null)
			webViewProgressDialog.dismiss();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		aplog.logging("[ADPOPCORN]", "[WVD] WebView onStop", 0);
	}

	public void showAdWebBrowser(String url) {
		// Delegates to the bridge, which opens the URL without the log line that showAdPage below
		// writes.
		new APWebViewDialog$AndroidBridgeEventHandler(this, mContext).showAdPage(url);
	}

	// Opens the link in an external browser
	public void showAdPage(String url) {
		aplog.logging("[ADPOPCORN]", "[WVD] open web browser by link url : "
				+ url, 2);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		mContext.startActivity(intent);
	}

}
