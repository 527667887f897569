package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$26
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$26(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // Dismissing the dialog and nulling it together keeps repeated taps from acting twice.
    if (this.this$0.mCouponDialog != null)
    {
      this.this$0.mCouponDialog.dismiss();
      this.this$0.mCouponDialog = null;
    }
  }
}
