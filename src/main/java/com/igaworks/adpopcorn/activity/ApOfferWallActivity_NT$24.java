package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ApOfferWallActivity_NT$24
  implements DialogInterface.OnKeyListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$24(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // 4 is the back key
    if (keyCode == 4)
      dialog.dismiss();
    // Returning true consumes every key, not just back, so the dialog does no default key
    // handling.
    return true;
  }
}
