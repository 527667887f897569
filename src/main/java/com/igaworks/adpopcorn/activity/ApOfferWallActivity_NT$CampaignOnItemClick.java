/*
 * Handles a tap on a row of the offer-wall campaign list. The tapped position indexes
 * normalCampaignListArray, and the row after its last entry opens the customer service screen. In
 * the bridge dialog mode, the tap stores the chosen campaign on the activity and starts a
 * background check for it. Otherwise it opens a native bridge or a web view bridge, chosen by the
 * campaign's badge type. Completed campaigns show a toast instead, and an offline device gets a
 * network alert.
 */
package com.igaworks.adpopcorn.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;

class ApOfferWallActivity_NT$CampaignOnItemClick
  implements AdapterView.OnItemClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$CampaignOnItemClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  /**
   * Reads and writes shared activity state (badgeType, selectedCampaign, auth, campaignKey), which
   * later dialog handlers such as BridgeJoinOnClick use.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    try
    {
      // With 5 campaigns, position 6 lands here, 5 opens the customer service screen and 0 to 4
      // pick a campaign; the refresh alert asks for a new list.
      if (position > this.activity.normalCampaignListArray.size())
      {
        Log.e("ApOfferWallActivity_NT", "Out of index error : onItemClick, position : " + position + "normal campaignListArray.size() " + this.activity.normalCampaignListArray.size());
        this.activity.makeAlertDialogCampaignIndexError(this.activity.jsonParser.error_need_to_refresh_campaignlist, this.activity.jsonParser.refresh_string, this.activity.jsonParser.error_alert_close_btn);
      }
      else if (position == this.activity.normalCampaignListArray.size())
      {
        // the item after the last campaign opens the customer service screen
        Intent intent = new Intent(this.activity.context, ApCSActivity_NT.class);
        this.activity.startActivity(intent);
      }
      else if (this.activity.isBridgeDialogType)
      {
        // The position, a reset snsInfoCheck and the chosen campaign are stored before any task
        // starts, so the task and the dialog it leads to act on this campaign.
        this.activity.selectedCampaignPosition = position;
        this.activity.snsInfoCheck = false;
        if (((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getIsComplete())
        {
          // Toast duration 1 is LENGTH_LONG.
          Toast.makeText(this.activity.context, this.activity.jsonParser.error_campaign_complete_msg, 1).show();
        }
        else
        {
          this.activity.selectedCampaign = ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position));
          this.activity.getDialogConstructorInfo(this.activity.selectedCampaign.getDialogConstructor());
          this.activity.badgeType = this.activity.selectedCampaign.getBadgeTypeNew();
          Log.d("ApOfferWallActivity_NT", "Selected BadgeType : " + this.activity.badgeType);
          // Badge type 9 runs CheckTstorePackageTask instead of fetching participation info; each
          // task is skipped while its doing flag is true, so repeated taps start nothing.
          if (this.activity.badgeType == 9)
          {
            if (!this.activity.doingCheckTstorePackageTask)
              new ApOfferWallActivity_NT$CheckTstorePackageTask(this.activity, this.activity.context).execute(new String[0]);
          }
          else if (!this.activity.doingGetParticipationInfoTask)
          {
            // auth and campaignKey are set before the request, whose URL is
            // getParticipationInfoUrl followed by auth.
            this.activity.auth = ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getAuthKey();
            this.activity.campaignKey = ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getCampaignKey();
            new ApOfferWallActivity_NT$GetParticipationInfoTask(this.activity, this.activity.context, this.activity.getParticipationInfoUrl + this.activity.auth).execute(new String[0]);
          }
        }
      }
      else
      {
        Log.d("ApOfferWallActivity_NT", "onItemClick >> position :  " + position + "badgeTypeNew : " + ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getBadgeTypeNew());
        if (((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getIsComplete())
        {
          Toast.makeText(this.activity.context, this.activity.jsonParser.error_campaign_complete_msg, 1).show();
        }
        else
        {
          this.activity.badgeType = ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getBadgeTypeNew();
          // Badge types 1, 2, 6, 7 and 9 open the native bridge; any other type goes to the web
          // view bridge.
          switch (this.activity.badgeType)
          {
          case 1:
          case 2:
          case 6:
          case 7:
          case 9:
            if (!((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getIsComplete())
            {
              // The network is checked only after the completion check, so a completed campaign
              // never triggers the network alert.
              if (APConfigHelper.getNetworkState(this.activity.context))
                this.activity.requestOpenNativeBridge((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position), this.activity.statusBarHeight, true);
              else
                this.activity.makeNetworkAlertDialog(this.activity.jsonParser.error_network_connection, this.activity.jsonParser.error_alert_close_btn);
            }
            break;
          default:
            // pointEnable is read from jsonParser before the network check and passed to the web
            // view bridge.
            boolean pointEnable = this.activity.jsonParser.GetIsPointEnable();
            if (APConfigHelper.getNetworkState(this.activity.context))
            {
              if (!((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getIsComplete())
              {
                // Unlike the social list handler, this path passes the campaign's reward item.
                this.activity.requestOpenWebviewBridge(((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getCampaignName(), ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getCampaignType(), ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getCampaignRewardInfo(), ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getCampaignInfo(), ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getLinkedUrl(), pointEnable, ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getBadgeTypeNew(), ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getIsSNSType(), ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getPopupMessage(), ((ApListJsonArrayModel)this.activity.normalCampaignListArray.get(position)).getRewardItem());
              }
              else
              {
                // Duration 0 (LENGTH_SHORT), unlike the long toasts shown for completed campaigns
                // above.
                Toast.makeText(this.activity.context, this.activity.jsonParser.error_campaign_complete_msg, 0).show();
              }
            }
            else
            {
              this.activity.makeNetworkAlertDialog(this.activity.jsonParser.error_network_connection, this.activity.jsonParser.error_alert_close_btn);
            }
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any exception above ends in the same refresh-list alert as an out-of-range position, so a
      // failed tap asks for a refresh instead of escaping the handler.
      e.printStackTrace();
      this.activity.makeAlertDialogCampaignIndexError(this.activity.jsonParser.error_need_to_refresh_campaignlist, this.activity.jsonParser.refresh_string, this.activity.jsonParser.error_alert_close_btn);
    }
  }
}
