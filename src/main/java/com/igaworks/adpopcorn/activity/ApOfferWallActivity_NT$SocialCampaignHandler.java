/*
 * Handles messages for the social campaign list, where a message's arg1 holds the tapped row. When
 * the network is up and that row's campaign is not complete, the campaign is passed to
 * requestOpenWebviewBridge. A completed campaign gets a short toast with the parser's completion
 * message, and a missing network gets the network alert dialog. Every value is read from the
 * activity when the message is handled, not when it is posted.
 */
package com.igaworks.adpopcorn.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;

/**
 * Runs its messages on the looper of the thread that built it, since the no-argument Handler
 * constructor is used.
 */
class ApOfferWallActivity_NT$SocialCampaignHandler extends Handler
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$SocialCampaignHandler(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  /**
   * Only message 301 is handled and arg1 indexes socialCPIListArray. Any other what value is
   * ignored.
   */
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 301:
      int position = message.arg1;
      // pointEnable is read before the network check, so the parser is queried on every 301
      // message, even when only the alert follows.
      boolean pointEnable = this.activity.jsonParser.GetIsPointEnable();
      // The network check runs before the completion check, so offline users get the network alert
      // even for finished campaigns.
      if (APConfigHelper.getNetworkState(this.activity.context))
      {
        // The row is fetched again for each of the getters below, so all ten arguments come from
        // the one element at position.
        if (!((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getIsComplete())
        {
          // This list always passes null as the reward item.
          this.activity.requestOpenWebviewBridge(((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getCampaignName(), ((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getCampaignType(), ((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getCampaignRewardInfo(), ((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getCampaignInfo(), ((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getLinkedUrl(), pointEnable, ((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getBadgeTypeNew(), ((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getIsSNSType(), ((ApListJsonArrayModel)this.activity.socialCPIListArray.get(position)).getPopupMessage(), null);
        }
        else
        {
          // 0 is Toast.LENGTH_SHORT.
          Toast.makeText(this.activity.context, this.activity.jsonParser.error_campaign_complete_msg, 0).show();
        }
      }
      else
      {
        this.activity.makeNetworkAlertDialog(this.activity.jsonParser.error_network_connection, this.activity.jsonParser.error_alert_close_btn);
      }
      break;
    default:
      break;
    }
  }
}
