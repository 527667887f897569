package com.igaworks.adpopcorn.activity;

import android.util.Log;
import android.view.View;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;

class ApOfferWallActivity_NT$10
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$10(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    Log.d("ApOfferWallActivity_NT", "click refresh Button");
    // Without a network, no loading dialog is shown and no list request starts. Only the network
    // alert appears.
    if (APConfigHelper.getNetworkState(this.this$0.context))
    {
      this.this$0.makeLoadingDialog(this.this$0.context);
      new ApGetCampaignListTask(this.this$0.campaignJsonUrl, true, this.this$0.context, null).execute(new Void[0]);
      // This return keeps the network alert from showing after a refresh starts.
      return;
    }
    this.this$0.makeNetworkAlertDialog(this.this$0.jsonParser.error_network_connection, this.this$0.jsonParser.error_alert_close_btn);
  }
}
