/*
 * Click handler for a button of an offer-wall alert dialog. For alert type 104 it removes the
 * current campaign's flag from the "participateFlag" preferences, then reloads the campaign list,
 * or shows a network alert when offline. For every type it then refreshes the dialog list adapter
 * and dismisses the dialog.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;

class ApOfferWallActivity_NT$AlertPopupCloseOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;
  private final int alertType;

  ApOfferWallActivity_NT$AlertPopupCloseOnClick(ApOfferWallActivity_NT activity, int alertType)
  {
    this.activity = activity;
    this.alertType = alertType;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (this.alertType == 104)
    {
      // Removes the entry that BridgeJoinOnClick puts under the same campaignKey; commit() writes
      // it before the reload starts.
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("participateFlag", 0).edit();
      editor.remove(this.activity.campaignKey);
      editor.commit();
      if (APConfigHelper.getNetworkState(this.activity.context))
      {
        this.activity.makeLoadingDialog(this.activity.context);
        new ApGetCampaignListTask(this.activity.campaignJsonUrl, true, this.activity.context, null).execute(new Void[0]);
      }
      else
      {
        this.activity.makeNetworkAlertDialog(this.activity.jsonParser.error_network_connection, this.activity.jsonParser.error_alert_close_btn);
      }
    }
    // Runs for every alert type, so the list redraws even when nothing was removed.
    if (this.activity.mADListViewAdapter_Dialog != null)
      this.activity.mADListViewAdapter_Dialog.notifyDataSetChanged();
    dialog.dismiss();
  }
}
