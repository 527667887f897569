package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;

class ApOfferWallActivity_NT$16
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;
  private final int alertType;

  /**
   * alertType decides whether pressing the button also clears the stored participation flag and
   * reloads the list.
   */
  ApOfferWallActivity_NT$16(ApOfferWallActivity_NT activity, int alertType)
  {
    this.this$0 = activity;
    this.alertType = alertType;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // For type 104, the campaign's participateFlag entry is removed before the campaign list is
    // fetched again.
    if (this.alertType == 104)
    {
      SharedPreferences.Editor editor = this.this$0.getSharedPreferences("participateFlag", 0).edit();
      editor.remove(this.this$0.campaignKey);
      editor.commit();
      if (APConfigHelper.getNetworkState(this.this$0.context))
      {
        this.this$0.makeLoadingDialog(this.this$0.context);
        new ApGetCampaignListTask(this.this$0.campaignJsonUrl, true, this.this$0.context, null).execute(new Void[0]);
      }
      else
      {
        this.this$0.makeNetworkAlertDialog(this.this$0.jsonParser.error_network_connection, this.this$0.jsonParser.error_alert_close_btn);
      }
    }
    // For every alert type, the dialog adapter is redrawn when it exists.
    if (this.this$0.mADListViewAdapter_Dialog != null)
      this.this$0.mADListViewAdapter_Dialog.notifyDataSetChanged();
    dialog.dismiss();
  }
}
