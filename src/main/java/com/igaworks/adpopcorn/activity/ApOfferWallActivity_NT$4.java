package com.igaworks.adpopcorn.activity;

import android.support.v4.view.bc;
import android.util.Log;

class ApOfferWallActivity_NT$4
  implements bc
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$4(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  /**
   * curPosition is static, so every instance shares the selected page. The dot markers are
   * restyled after the change is logged.
   */
  public void onPageSelected(int position)
  {
    Log.d("ApOfferWallActivity_NT", "onPageSelected >> position : " + position);
    this.this$0.csLog.write_cs_log("viewPager Selected :" + position, this.this$0.context);
    ApOfferWallActivity_NT.curPosition = position;
    this.this$0.markDotStyle(ApOfferWallActivity_NT.curPosition);
  }
}
