package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$5
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$5(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Dismisses the dialog, then finishes the activity, closing the offer wall.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.this$0.finish();
  }
}
