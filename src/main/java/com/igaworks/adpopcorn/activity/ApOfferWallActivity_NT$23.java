package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$23
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$23(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Closes the dialog only. No other state changes for this button.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
