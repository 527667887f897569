/*
 * Click listener that forwards every click to the owning activity's showCouponBox, whichever view
 * was clicked.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$CouponBoxOnClick
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$CouponBoxOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.showCouponBox();
  }
}
