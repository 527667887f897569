/*
 * Dialog button listener that dismisses the current dialog and then opens a new bridge dialog
 * through makeBridgeDialog.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$ReopenBridgeOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$ReopenBridgeOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // selectedCampaignPosition is read when the button is clicked, not when the listener was
    // built, so the latest selection is used.
    this.activity.makeBridgeDialog(this.activity.selectedCampaignPosition);
  }
}
