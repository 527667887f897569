/*
 * Dialog button listener that tries to open a fixed web address with an ACTION_VIEW intent, shows
 * a failure popup if that launch throws, and dismisses the dialog either way.
 */
package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ApOfferWallActivity_NT$TstoreGuideOnClick
  implements DialogInterface.OnClickListener
{
  final ApOfferWallActivity_NT activity;

  ApOfferWallActivity_NT$TstoreGuideOnClick(ApOfferWallActivity_NT activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp"));
    try
    {
      this.activity.context.startActivity(intent);
    }
    catch (Exception e)
    {
      // Any exception from startActivity, such as no installed app handling the address, lands
      // here; the popup text comes from two jsonParser fields.
      this.activity.ShowFailurePopup(this.activity.jsonParser.participate_check, this.activity.jsonParser.ivalid_redirect_url, true);
      e.printStackTrace();
    }
    // Reached on both paths because the catch does not rethrow.
    dialog.dismiss();
  }
}
