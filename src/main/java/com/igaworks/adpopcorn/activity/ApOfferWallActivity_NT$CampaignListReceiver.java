/*
 * Reacts to campaign-list broadcasts. On success it builds the offer wall in a fixed order: API
 * address, test badge, coupon box icon, then the campaign view. On failure it starts a fresh
 * ApGetCampaignListTask for the same campaignJsonUrl. Each of the two error actions shows an alert
 * using the parser's texts.
 */
package com.igaworks.adpopcorn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ApOfferWallActivity_NT$CampaignListReceiver extends BroadcastReceiver{
	final ApOfferWallActivity_NT activity;

	ApOfferWallActivity_NT$CampaignListReceiver(ApOfferWallActivity_NT activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String getAction = intent.getAction();  
		Log.d("ApOfferWallActivity_NT", "onReceive : getAction >>" + getAction);
		// The action is compared against the activity's four constants in turn; an action matching
		// none of them is only logged.
		if(getAction.equals(activity.SUCCESS_TO_GET_CAMPAIGN)){// Get Campaign List Success
			activity.initAPIAddress();
			activity.addTestBadge();
			activity.addCouponBoxIcon();
			activity.makeCampaignView();
		} else if(getAction.equals(activity.FAIL_TO_GET_CAMPAIGN)){// Get Campaign List Fail
			new ApGetCampaignListTask(activity.campaignJsonUrl, true, context, null).execute();
		} else if(getAction.equals(activity.SHOW_ERROR_DIALOG)){
			activity.makeAlertDialog(activity.jsonParser.error_network_connection, activity.jsonParser.error_alert_close_btn);
		}  else if(getAction.equals(activity.SERVER_RESPONSE_ERROR)){
			activity.makeAlertDialog(activity.jsonParser.error_default, activity.jsonParser.error_alert_close_btn);
		}    
	}
}
