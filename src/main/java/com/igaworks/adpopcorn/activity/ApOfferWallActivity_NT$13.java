package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$13
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$13(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Opens the coupon box. This listener keeps no state of its own.
   */
  public void onClick(View view)
  {
    this.this$0.showCouponBox();
  }
}
