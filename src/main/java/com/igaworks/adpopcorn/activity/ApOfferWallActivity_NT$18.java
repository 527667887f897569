package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$18
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$18(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Closes this dialog first, then reopens the bridge dialog for the last selected position.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.this$0.makeBridgeDialog(this.this$0.selectedCampaignPosition);
  }
}
