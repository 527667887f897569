package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$22
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$22(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // Nulling the reference after the dismiss keeps a second tap from dismissing again.
    if (this.this$0.mBridgeDialog != null)
    {
      this.this$0.mBridgeDialog.dismiss();
      this.this$0.mBridgeDialog = null;
    }
  }
}
