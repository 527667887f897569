/*
 * Dialog button listener that closes the dialog for any button; it reads neither the which index
 * nor the stored activity.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$IndexErrorDismissOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$IndexErrorDismissOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
