/*
 * Join click on the bridge dialog. For some badge types it stores a participation flag for the
 * current campaign, then starts the participate request, closes the bridge dialog and shows a
 * toast.
 */
package com.igaworks.adpopcorn.activity;

import android.content.SharedPreferences;
import android.view.View;

class ApOfferWallActivity_NT$BridgeJoinOnClick
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$BridgeJoinOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Only badge types 7, 9, 3 and 4 store the flag; AlertPopupCloseOnClick with alert type 104
    // removes it again.
    if ((this.activity.badgeType == 7) || (this.activity.badgeType == 9) || (this.activity.badgeType == 3) || (this.activity.badgeType == 4))
    {
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("participateFlag", 0).edit();
      editor.putBoolean(this.activity.campaignKey, true);
      editor.commit();
      if (this.activity.mADListViewAdapter_Dialog != null)
        this.activity.mADListViewAdapter_Dialog.notifyDataSetChanged();
    }
    // No new request starts while doingParticipateCampaignTask is true, but the dialog still
    // closes and the toast still shows; the URL is getParticipateUrl followed by ptid.
    if (!this.activity.doingParticipateCampaignTask)
    {
      ApOfferWallActivity_NT$ParticipateCampaignTask task = new ApOfferWallActivity_NT$ParticipateCampaignTask(this.activity, this.activity.context, this.activity.getParticipateUrl + this.activity.ptid);
      String[] params = new String[0];
      task.execute(params);
    }
    if (this.activity.mBridgeDialog != null)
    {
      this.activity.mBridgeDialog.dismiss();
      this.activity.mBridgeDialog = null;
    }
    this.activity.showToastMessage();
  }
}
