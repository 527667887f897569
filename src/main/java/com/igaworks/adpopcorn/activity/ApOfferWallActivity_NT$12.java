package com.igaworks.adpopcorn.activity;

import android.view.View;

class ApOfferWallActivity_NT$12
  implements View.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$12(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // 8 is View.GONE. The clicked view is hidden before testImageButton is detached.
    view.setVisibility(8);
    this.this$0.topBarLayout.removeView(this.this$0.testImageButton);
  }
}
