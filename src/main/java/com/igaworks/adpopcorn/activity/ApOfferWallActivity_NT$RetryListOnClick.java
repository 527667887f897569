/*
 * Dialog button handler for the list error. When the network check passes, it shows a loading
 * dialog and restarts the campaign list fetch with the same arguments as the receiver's failure
 * path. Otherwise it shows the network error alert.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;

class ApOfferWallActivity_NT$RetryListOnClick implements DialogInterface.OnClickListener {
	final ApOfferWallActivity_NT activity;

	ApOfferWallActivity_NT$RetryListOnClick(ApOfferWallActivity_NT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if(APConfigHelper.getNetworkState(activity.context)){
			activity.makeLoadingDialog(activity.context);
			new ApGetCampaignListTask(activity.campaignJsonUrl, true, activity.context, null).execute();
		}else{
			activity.makeNetworkAlertDialog(activity.jsonParser.error_network_connection, activity.jsonParser.error_alert_close_btn);
		}
	}
}
