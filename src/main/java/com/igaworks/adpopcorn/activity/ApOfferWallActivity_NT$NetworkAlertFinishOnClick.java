/*
 * Dialog button listener that dismisses the dialog and then finishes the owning activity, so one
 * press closes both.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$NetworkAlertFinishOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$NetworkAlertFinishOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // Dismissing first closes the dialog before the activity that owns it ends.
    this.activity.finish();
  }
}
