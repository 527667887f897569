/*
 * Closes the bridge dialog on click and clears the activity's reference, so a second click finds
 * null and does nothing.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$BridgeCloseOnClick
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$BridgeCloseOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (this.activity.mBridgeDialog != null)
    {
      this.activity.mBridgeDialog.dismiss();
      this.activity.mBridgeDialog = null;
    }
  }
}
