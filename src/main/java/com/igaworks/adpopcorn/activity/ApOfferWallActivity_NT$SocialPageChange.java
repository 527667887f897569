/*
 * Page-change callback of type bc in which only page selection does work: it logs the index,
 * writes it to csLog, stores it and redraws the dots.
 */
package com.igaworks.adpopcorn.activity;

import android.support.v4.view.bc;
import android.util.Log;

class ApOfferWallActivity_NT$SocialPageChange
  implements bc
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$SocialPageChange(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    Log.d("ApOfferWallActivity_NT", "onPageSelected >> position : " + position);
    this.activity.csLog.write_cs_log("viewPager Selected :" + position, this.activity.context);
    // curPosition is static, so the index is shared by every instance; it is set first because
    // markDotStyle is passed its new value.
    ApOfferWallActivity_NT.curPosition = position;
    this.activity.markDotStyle(ApOfferWallActivity_NT.curPosition);
  }
}
