/*
 * Closes the coupon dialog on click and clears the activity's reference, so a second click finds
 * null and does nothing.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$CouponCloseOnClick
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$CouponCloseOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (this.activity.mCouponDialog != null)
    {
      this.activity.mCouponDialog.dismiss();
      this.activity.mCouponDialog = null;
    }
  }
}
