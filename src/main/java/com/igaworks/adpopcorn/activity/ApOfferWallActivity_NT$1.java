package com.igaworks.adpopcorn.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;

class ApOfferWallActivity_NT$1 extends Handler
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$1(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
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
      boolean pointEnable = this.this$0.jsonParser.GetIsPointEnable();
      // The network check runs before the completion check, so offline users get the network alert
      // even for finished campaigns.
      if (APConfigHelper.getNetworkState(this.this$0.context))
      {
        if (!((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getIsComplete())
        {
          // When points are enabled nothing opens here. This list always passes null as the reward
          // item.
          if (!pointEnable)
            this.this$0.requestOpenWebviewBridge(((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getCampaignName(), ((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getCampaignType(), ((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getCampaignRewardInfo(), ((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getCampaignInfo(), ((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getLinkedUrl(), pointEnable, ((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getBadgeTypeNew(), ((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getIsSNSType(), ((ApListJsonArrayModel)this.this$0.socialCPIListArray.get(position)).getPopupMessage(), null);
        }
        else
        {
          Toast.makeText(this.this$0.context, this.this$0.jsonParser.error_campaign_complete_msg, 0).show();
        }
      }
      else
      {
        this.this$0.makeNetworkAlertDialog(this.this$0.jsonParser.error_network_connection, this.this$0.jsonParser.error_alert_close_btn);
      }
      break;
    default:
      break;
    }
  }
}
