package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$20
  implements DialogInterface.OnCancelListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$20(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Cancelling only dismisses the dialog. No other state is touched.
   */
  public void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
  }
}
