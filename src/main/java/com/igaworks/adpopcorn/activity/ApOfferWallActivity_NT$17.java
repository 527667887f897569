package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ApOfferWallActivity_NT$17
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$17(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // Only badge types 7, 9, 3 and 4 record a flag under campaignKey, and commit writes it
    // synchronously.
    if ((this.this$0.badgeType == 7) || (this.this$0.badgeType == 9) || (this.this$0.badgeType == 3) || (this.this$0.badgeType == 4))
    {
      SharedPreferences.Editor editor = this.this$0.getSharedPreferences("participateFlag", 0).edit();
      editor.putBoolean(this.this$0.campaignKey, true);
      editor.commit();
    }
    // No new request starts while one is still running, but the toast is shown either way.
    if (!this.this$0.doingParticipateCampaignTask)
    {
      ApOfferWallActivity_NT$ParticipateCampaignTask task = new ApOfferWallActivity_NT$ParticipateCampaignTask(this.this$0, this.this$0.context, this.this$0.getParticipateUrl + this.this$0.ptid);
      String[] params = new String[0];
      task.execute(params);
    }
    this.this$0.showToastMessage();
  }
}
