/*
 * Dialog button handler that dismisses the dialog and then finishes the offer wall activity it was
 * built with.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$FailureFinishOnClick implements DialogInterface.OnClickListener {
	final ApOfferWallActivity_NT activity;

	ApOfferWallActivity_NT$FailureFinishOnClick(ApOfferWallActivity_NT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.finish();
	}
}
