/*
 * A Runnable that closes the activity's loading progress dialog when one exists; a null dialog is
 * skipped, so running it before any dialog is made does nothing.
 */
package com.igaworks.adpopcorn.activity;

class ApOfferWallActivity_NT$DismissLoadingDialog
  implements Runnable
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$DismissLoadingDialog(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if (this.activity.loadingProgDialog != null)
      this.activity.loadingProgDialog.dismiss();
  }
}
