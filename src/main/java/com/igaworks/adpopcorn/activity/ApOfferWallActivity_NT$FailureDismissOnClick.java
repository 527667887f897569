/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed; the held
 * activity reference is not used.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$FailureDismissOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$FailureDismissOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
