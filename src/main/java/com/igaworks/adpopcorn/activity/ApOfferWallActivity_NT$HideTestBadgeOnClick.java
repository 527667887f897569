/*
 * A click listener that hides the clicked view and takes the activity's test image button out of
 * its top bar layout.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$HideTestBadgeOnClick
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$HideTestBadgeOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // 8 is View.GONE, so the view also gives up its layout space.
    view.setVisibility(8);
    this.activity.topBarLayout.removeView(this.activity.testImageButton);
  }
}
