package com.igaworks.adpopcorn.activity;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.listview.ApCouponListModel;

class ApOfferWallActivity_NT$25
  implements AdapterView.OnItemLongClickListener
{
  final ApOfferWallActivity_NT this$0;
  private final ClipboardManager clipboardManager;

  ApOfferWallActivity_NT$25(ApOfferWallActivity_NT activity, ClipboardManager clipboardManager)
  {
    this.this$0 = activity;
    this.clipboardManager = clipboardManager;
  }

  public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    // position 0 is the list header, so coupons start at index position - 1
    if ((position != 0) && (this.this$0.couponListArray.size() >= position))
    {
      String couponCode = ((ApCouponListModel)this.this$0.couponListArray.get(position - 1)).getCouponCode();
      this.clipboardManager.setText(couponCode);
      // 1 is Toast.LENGTH_LONG.
      Toast.makeText(this.this$0.context, new StringBuilder(String.valueOf(this.this$0.jsonParser.copy_coupon)).append("\n: ").append(couponCode).toString(), 1).show();
    }
    // Returning false leaves the long click unconsumed.
    return false;
  }
}
