/*
 * Cancel listener that dismisses whichever dialog it is attached to once that dialog is cancelled;
 * the stored activity is never read.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

class ApOfferWallActivity_NT$BridgeDismissOnCancel
  implements DialogInterface.OnCancelListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$BridgeDismissOnCancel(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
  }
}
