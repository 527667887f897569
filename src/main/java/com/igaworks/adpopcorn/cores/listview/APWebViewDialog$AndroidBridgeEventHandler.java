/*
 * Methods called from page JavaScript in APWebViewDialog's WebView: alert shows a modal message
 * box, showAdPage opens a URL through an ACTION_VIEW intent, setRedirectUrl replaces the owner's
 * mHttpUrl, and throwError logs a page-side error. A new URL set here loads only when the owner
 * rebuilds its WebView, for example through changeUrl.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/// <summary>
/// 명칭 : APWebViewDialog$AndroidBridgeEventHandler
/// 전송경로 : WebView
/// 용도 : 안드로이드브릿지이벤트 처리
/// 인터페이스 (JSObject) : {"alert",[String]}
/// 인터페이스 (JSObject) : {"showAdPage",[String]}
/// 인터페이스 (JSObject) : {"setRedirectUrl",[String]}
/// 인터페이스 (JSObject) : {"throwError",[String]}
/// </summary>
class APWebViewDialog$AndroidBridgeEventHandler {
	final APWebViewDialog owner;

	public APWebViewDialog$AndroidBridgeEventHandler(APWebViewDialog apwebviewdialog, Context context) {
		super();
		owner = apwebviewdialog;
		this.context = null;
		this.context = context;
	}

	public void alert(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this.context);
		ad.setTitle("adPOPcorn");
		ad.setMessage(message);
		// Not cancelable, so the box closes only through one of its two buttons, both of which
		// just dismiss it.
		ad.setCancelable(false);
		ad.setNegativeButton("닫기", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		ad.setPositiveButton("확인", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		ad.show();
	}

	public void showAdPage(String url) {
		// Uri.parse accepts any string, so whichever activity handles ACTION_VIEW decides what the
		// URL opens.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		this.context.startActivity(intent);
	}

	public void setRedirectUrl(String url) {
		// Takes effect on the next setWebview run, not on the page already loaded.
		owner.mHttpUrl = url;
	}

	public void throwError(String msg) {
		owner.aplog.logging("[ADPOPCORN]", "[WVD] error : " + msg, 0);
	}

	private android.content.Context context;

}
