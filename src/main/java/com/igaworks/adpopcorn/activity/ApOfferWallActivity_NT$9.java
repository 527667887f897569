package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$9 implements DialogInterface.OnClickListener {
	final ApOfferWallActivity_NT activity;

	ApOfferWallActivity_NT$9(ApOfferWallActivity_NT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Any click closes the dialog and finishes the activity, with no way to stay.
		dialog.dismiss();
		activity.finish();
	}
}
