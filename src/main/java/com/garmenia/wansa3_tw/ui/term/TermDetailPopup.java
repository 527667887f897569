/*
 * Shows the full agreement text in a full-screen Android PopupWindow whose WebView loads the
 * address from AppConfig. The constructor inflates the layout, starts the page load and wires both
 * buttons to one TermDetailClickListener, which reaches back through the callback field. showAt
 * centres the window over a parent view, and dismiss closes the window and drops it. destroy
 * releases the WebView and is called separately from dismiss.
 */
package com.garmenia.wansa3_tw.ui.term;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;

public class TermDetailPopup
{
	private PopupWindow popupWindow = null;
	private WebView webView = null;
	TermResultCallback callback = null;
	/**
	 * This field is set before the constructor body runs, so the listener already exists when both
	 * buttons are wired to it.
	 */
	View.OnClickListener clickListener = new TermDetailClickListener(this);

	private ViewGroup container;

	public TermDetailPopup(Context context, TermResultCallback callback)
	{
		this.callback = callback;

		LayoutInflater inflater = LayoutInflater.from(context);
		container = (ViewGroup)inflater.inflate(R.layout.term_popup_layout, null);

		webView = (WebView)container.findViewById(R.id.term_webView);
		webView.loadUrl(AppConfig.getAgreementUrl());

		popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		Button button = (Button)container.findViewById(R.id.term_agree_button);
		button.setOnClickListener(clickListener);

		button = (Button)container.findViewById(R.id.term_cancel_button);
		button.setOnClickListener(clickListener);
	}

	public void dismiss()
	{
		popupWindow.dismiss();
		// Once the window is dropped, isShowing reports false, and the popup cannot be shown
		// again.
		popupWindow = null;
	}

	public boolean showAt(View parentView)
	{
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		return true;
	}

	public boolean isShowing()
	{
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

	public void destroy()
	{
		webView.destroy();
	}
}
