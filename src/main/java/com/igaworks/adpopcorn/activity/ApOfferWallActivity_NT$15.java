package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$15
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$15(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Only closes the dialog. No state changes when this button is pressed.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
