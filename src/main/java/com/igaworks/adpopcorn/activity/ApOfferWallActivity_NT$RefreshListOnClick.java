/*
 * A click listener that reloads the campaign list. With a network connection, it shows a loading
 * dialog and runs the list-fetch task on the campaign JSON URL. Without one, it shows a network
 * alert using the parser's error and close-button texts.
 */
package com.igaworks.adpopcorn.activity;

import android.util.Log;
import android.view.View;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;

class ApOfferWallActivity_NT$RefreshListOnClick
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$RefreshListOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Log.d("ApOfferWallActivity_NT", "click refresh Button");
    if (APConfigHelper.getNetworkState(this.activity.context))
    {
      this.activity.makeLoadingDialog(this.activity.context);
      new ApGetCampaignListTask(this.activity.campaignJsonUrl, true, this.activity.context, null).execute(new Void[0]);
      // Returning here keeps the network alert from also appearing after the fetch has started.
      return;
    }
    this.activity.makeNetworkAlertDialog(this.activity.jsonParser.error_network_connection, this.activity.jsonParser.error_alert_close_btn);
  }
}
