/*
 * Dialog key listener that dismisses its dialog when the back key arrives.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ApOfferWallActivity_NT$BackDismissOnKey
  implements DialogInterface.OnKeyListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$BackDismissOnKey(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // 4 is the back key
    if (keyCode == 4)
      dialog.dismiss();
    // True is returned for every key code, so all keys are consumed, not only back.
    return true;
  }
}
