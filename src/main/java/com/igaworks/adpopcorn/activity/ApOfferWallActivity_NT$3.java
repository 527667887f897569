package com.igaworks.adpopcorn.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;

class ApOfferWallActivity_NT$3
  implements AdapterView.OnItemClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$3(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Row positions map directly to normalCampaignListArray indexes, plus one extra row after the
   * last campaign.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    try
    {
      // With 5 campaigns, positions 0 to 4 are campaigns and 5 is the extra row. Position 6 and
      // above has no entry, so the user is asked to refresh.
      if (position > this.this$0.normalCampaignListArray.size())
      {
        Log.e("ApOfferWallActivity_NT", "Out of index error : onItemClick, position : " + position + "normal campaignListArray.size() " + this.this$0.normalCampaignListArray.size());
        this.this$0.makeAlertDialogCampaignIndexError(this.this$0.jsonParser.error_need_to_refresh_campaignlist, this.this$0.jsonParser.refresh_string, this.this$0.jsonParser.error_alert_close_btn);
      }
      else if (position == this.this$0.normalCampaignListArray.size())
      {
        // the item after the last campaign opens the customer service screen
        Intent intent = new Intent(this.this$0.context, ApCSActivity_NT.class);
        this.this$0.startActivity(intent);
      }
      else if (this.this$0.isBridgeDialogType)
      {
        // The position and snsInfoCheck are set before the completion check, so they change even
        // when a finished campaign is tapped.
        this.this$0.selectedCampaignPosition = position;
        this.this$0.snsInfoCheck = false;
        if (((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getIsComplete())
        {
          Toast.makeText(this.this$0.context, this.this$0.jsonParser.error_campaign_complete_msg, 1).show();
        }
        else
        {
          // The selected campaign and its badge type are kept on the activity, where later dialog
          // and participation steps read them.
          this.this$0.selectedCampaign = ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position));
          this.this$0.getDialogConstructorInfo(this.this$0.selectedCampaign.getDialogConstructor());
          this.this$0.badgeType = this.this$0.selectedCampaign.getBadgeTypeNew();
          Log.d("ApOfferWallActivity_NT", "Selected BadgeType : " + this.this$0.badgeType);
          // Badge type 9 runs a package check instead of fetching participation info. Each doing
          // flag allows only one task of its kind at a time.
          if (this.this$0.badgeType == 9)
          {
            if (!this.this$0.doingCheckTstorePackageTask)
              new ApOfferWallActivity_NT$CheckTstorePackageTask(this.this$0, this.this$0.context).execute(new String[0]);
          }
          else if (!this.this$0.doingGetParticipationInfoTask)
          {
            // auth and campaignKey are stored before the task starts. The participation flag
            // handlers later read campaignKey from here.
            this.this$0.auth = ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getAuthKey();
            this.this$0.campaignKey = ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getCampaignKey();
            new ApOfferWallActivity_NT$GetParticipationInfoTask(this.this$0, this.this$0.context, this.this$0.getParticipationInfoUrl + this.this$0.auth).execute(new String[0]);
          }
        }
      }
      else
      {
        Log.d("ApOfferWallActivity_NT", "onItemClick >> position :  " + position + "badgeTypeNew : " + ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getBadgeTypeNew());
        if (((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getIsComplete())
        {
          Toast.makeText(this.this$0.context, this.this$0.jsonParser.error_campaign_complete_msg, 1).show();
        }
        else
        {
          // Outside bridge-dialog mode, badge types 1, 2, 6, 7 and 9 open the native bridge. Every
          // other type goes to the webview bridge after a network check.
          this.this$0.badgeType = ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getBadgeTypeNew();
          switch (this.this$0.badgeType)
          {
          case 1:
          case 2:
          case 6:
          case 7:
          case 9:
            if (!((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getIsComplete())
            {
              if (APConfigHelper.getNetworkState(this.this$0.context))
                this.this$0.requestOpenNativeBridge((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position), this.this$0.statusBarHeight, true);
              else
                this.this$0.makeNetworkAlertDialog(this.this$0.jsonParser.error_network_connection, this.this$0.jsonParser.error_alert_close_btn);
            }
            break;
          default:
            boolean pointEnable = this.this$0.jsonParser.GetIsPointEnable();
            if (APConfigHelper.getNetworkState(this.this$0.context))
            {
              if (!((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getIsComplete())
              {
                // Nothing opens when points are enabled. Unlike the social list handler, this path
                // passes the campaign's reward item.
                if (!pointEnable)
                  this.this$0.requestOpenWebviewBridge(((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getCampaignName(), ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getCampaignType(), ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getCampaignRewardInfo(), ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getCampaignInfo(), ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getLinkedUrl(), pointEnable, ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getBadgeTypeNew(), ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getIsSNSType(), ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getPopupMessage(), ((ApListJsonArrayModel)this.this$0.normalCampaignListArray.get(position)).getRewardItem());
              }
              else
              {
                // 0 is Toast.LENGTH_SHORT, while the completion toasts above use LENGTH_LONG.
                Toast.makeText(this.this$0.context, this.this$0.jsonParser.error_campaign_complete_msg, 0).show();
              }
            }
            else
            {
              this.this$0.makeNetworkAlertDialog(this.this$0.jsonParser.error_network_connection, this.this$0.jsonParser.error_alert_close_btn);
            }
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any exception, including an out-of-range index, ends in the same refresh prompt as a bad
      // position.
      e.printStackTrace();
      this.this$0.makeAlertDialogCampaignIndexError(this.this$0.jsonParser.error_need_to_refresh_campaignlist, this.this$0.jsonParser.refresh_string, this.this$0.jsonParser.error_alert_close_btn);
    }
  }
}
