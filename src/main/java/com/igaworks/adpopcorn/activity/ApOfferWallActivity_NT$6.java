package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$6
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$6(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Closes the dialog only. Nothing else changes when it is pressed.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
