/*
 * A dialog button listener for taking part in a campaign. It closes the dialog, records the
 * campaign as joined for some badge types, starts the participation request unless one is already
 * running, and then shows a toast.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ApOfferWallActivity_NT$ParticipateOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$ParticipateOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // Only badge types 7, 9, 3 and 4 store the flag. It is kept as true under the campaign key in
    // the private "participateFlag" preferences (mode 0).
    if ((this.activity.badgeType == 7) || (this.activity.badgeType == 9) || (this.activity.badgeType == 3) || (this.activity.badgeType == 4))
    {
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("participateFlag", 0).edit();
      editor.putBoolean(this.activity.campaignKey, true);
      // commit writes the flag synchronously, so it is saved before the request task starts.
      editor.commit();
    }
    // While the activity's flag says a participation task is running, no second one is started.
    // The request URL is the participate URL with the ptid appended.
    if (!this.activity.doingParticipateCampaignTask)
    {
      ApOfferWallActivity_NT$ParticipateCampaignTask task = new ApOfferWallActivity_NT$ParticipateCampaignTask(this.activity, this.activity.context, this.activity.getParticipateUrl + this.activity.ptid);
      String[] params = new String[0];
      task.execute(params);
    }
    // The toast is shown whether or not a task was started.
    this.activity.showToastMessage();
  }
}
