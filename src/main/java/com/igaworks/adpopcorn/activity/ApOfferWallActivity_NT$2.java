package com.igaworks.adpopcorn.activity;

class ApOfferWallActivity_NT$2
  implements Runnable
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$2(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  public void run()
  {
    // The null check covers a loading dialog that was never created.
    if (this.this$0.loadingProgDialog != null)
      this.this$0.loadingProgDialog.dismiss();
  }
}
