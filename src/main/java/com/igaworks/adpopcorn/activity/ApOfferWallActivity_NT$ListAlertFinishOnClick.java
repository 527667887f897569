/*
 * A dialog button listener that closes the dialog and then finishes the activity behind it.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$ListAlertFinishOnClick implements DialogInterface.OnClickListener {
	final ApOfferWallActivity_NT activity;

	ApOfferWallActivity_NT$ListAlertFinishOnClick(ApOfferWallActivity_NT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.finish();
	}
}
