/*
 * Copies the code of a long-clicked coupon row to the clipboard and confirms it with a long toast
 * that joins the activity's copy_coupon text and the code. The activity and clipboard manager are
 * passed in at construction. The coupon list, context and parser are read from the activity on
 * each click.
 */
package com.igaworks.adpopcorn.activity;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.listview.ApCouponListModel;

class ApOfferWallActivity_NT$CopyCouponOnLongClick
  implements AdapterView.OnItemLongClickListener
{
  final ApOfferWallActivity_NT activity;
  private final ClipboardManager clipboardManager;

  ApOfferWallActivity_NT$CopyCouponOnLongClick(ApOfferWallActivity_NT activity, ClipboardManager clipboardManager)
  {
    this.activity = activity;
    this.clipboardManager = clipboardManager;
  }

  public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    // position 0 is the list header, so coupons start at index position - 1
    if ((position != 0) && (this.activity.couponListArray.size() >= position))
    {
      // Example: with 3 coupons, position 3 passes the size check and reads index 2, the last
      // coupon, while position 4 fails the check and copies nothing.
      String couponCode = ((ApCouponListModel)this.activity.couponListArray.get(position - 1)).getCouponCode();
      this.clipboardManager.setText(couponCode);
      // 1 is Toast.LENGTH_LONG.
      Toast.makeText(this.activity.context, new StringBuilder(String.valueOf(this.activity.jsonParser.copy_coupon)).append("\n: ").append(couponCode).toString(), 1).show();
    }
    // Returning false leaves the long click unconsumed.
    return false;
  }
}
