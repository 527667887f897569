package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ApOfferWallActivity_NT$14
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT this$0;

  ApOfferWallActivity_NT$14(ApOfferWallActivity_NT activity)
  {
    this.this$0 = activity;
  }

  /**
   * Opens the download guide page. If no activity can take the intent, a failure popup is shown
   * instead.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp"));
    try
    {
      this.this$0.context.startActivity(intent);
    }
    catch (Exception e)
    {
      this.this$0.ShowFailurePopup(this.this$0.jsonParser.participate_check, this.this$0.jsonParser.ivalid_redirect_url, true);
      e.printStackTrace();
    }
    // The dialog is dismissed whether the launch succeeded or failed.
    dialog.dismiss();
  }
}
