/*
 * Dialog button listener that dismisses the dialog on any button press; the which argument and the
 * stored activity go unused.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$DismissOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$DismissOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
