package com.igaworks.adpopcorn.activity;

import android.content.SharedPreferences;
import android.view.View;

class ApOfferWallActivity_NT$21
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$21(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // These are the same badge types as the dialog confirm path: 7, 9, 3 and 4 mark the campaign
    // as participated and refresh the dialog list.
    if ((this.this$0.badgeType == 7) || (this.this$0.badgeType == 9) || (this.this$0.badgeType == 3) || (this.this$0.badgeType == 4))
    {
      SharedPreferences.Editor editor = this.this$0.getSharedPreferences("participateFlag", 0).edit();
      editor.putBoolean(this.this$0.campaignKey, true);
      editor.commit();
      if (this.this$0.mADListViewAdapter_Dialog != null)
        this.this$0.mADListViewAdapter_Dialog.notifyDataSetChanged();
    }
    // The participate task is never started twice while one is running.
    if (!this.this$0.doingParticipateCampaignTask)
    {
      ApOfferWallActivity_NT$ParticipateCampaignTask task = new ApOfferWallActivity_NT$ParticipateCampaignTask(this.this$0, this.this$0.context, this.this$0.getParticipateUrl + this.this$0.ptid);
      String[] params = new String[0];
      task.execute(params);
    }
    // Nulling the reference after dismissing means a later close tap skips the dismiss.
    if (this.this$0.mBridgeDialog != null)
    {
      this.this$0.mBridgeDialog.dismiss();
      this.this$0.mBridgeDialog = null;
    }
    this.this$0.showToastMessage();
  }
}
