/*
 * Builds one coupon list row as a fixed stack of views: a grey outer layout holds a list area,
 * which holds a card with a black title line above a smaller orange subtitle line. The constructor
 * only creates and nests the views, and MakeRowListView wraps it and also gives the row the layout
 * params a list row needs. Every size is a design value multiplied by
 * ApDisplaySetter.getInverseOfScale, so the same numbers scale with the screen.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

public class CouponListView extends LinearLayout {
    public CouponListView(Context context, ApCouponListModel item, APListJsonParser jsonParser) {
        super(context);

        LinearLayout baseView = new LinearLayout(context);
        LinearLayout.LayoutParams lpBaseView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        baseView.setLayoutParams(lpBaseView);
        baseView.setBackgroundColor(Color.parseColor("#e9edf0"));
        baseView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout listArea = new LinearLayout(context);
        LinearLayout.LayoutParams lpListArea = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listArea.setOrientation(LinearLayout.VERTICAL);
        listArea.setBackgroundColor(Color.parseColor("#e9edf0"));
        listArea.setLayoutParams(lpListArea);
        listArea.setVerticalScrollBarEnabled(true);


        LinearLayout rowTable = new LinearLayout(context);
        LinearLayout.LayoutParams lpRowTable = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margins and padding are design pixels times the inverse scale, cut to int. With a factor
        // of 1.5, the 7-pixel side margins become 10.5 and then 10 pixels.
        lpRowTable.topMargin = (int) (6 * ApDisplaySetter.getInverseOfScale(context));
        lpRowTable.leftMargin = (int) (7 * ApDisplaySetter.getInverseOfScale(context));
        lpRowTable.rightMargin = (int) (7 * ApDisplaySetter.getInverseOfScale(context));
        rowTable.setOrientation(VERTICAL);
        rowTable.setLayoutParams(lpRowTable);
        rowTable.setPadding(0, (int) (9 * ApDisplaySetter.getInverseOfScale(context)), 0, (int) (3 * ApDisplaySetter.getInverseOfScale(context)));
        // The fixed ids 10, 20 and 30 mark the card and its two text lines. They are unique only
        // within one row, since every row built here reuses them.
        rowTable.setId(10);

        TextView couponTitle = new TextView(context);
        LinearLayout.LayoutParams clpCouponTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        couponTitle.setLayoutParams(clpCouponTitle);
        couponTitle.setPadding((int) (10 * ApDisplaySetter.getInverseOfScale(context)), (int) (7 * ApDisplaySetter.getInverseOfScale(context)), 0, (int) (8 * ApDisplaySetter.getInverseOfScale(context)));
        couponTitle.setTextColor(Color.parseColor("#000000"));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the 22 is scaled by hand here rather than by
        // the system's sp scaling.
        couponTitle.setTextSize(0, (float) (22 * ApDisplaySetter.getInverseOfScale(context)));
        couponTitle.setId(20);

        rowTable.addView(couponTitle);

        TextView couponSubTitle = new TextView(context);
        LinearLayout.LayoutParams clpCouponSubTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        couponSubTitle.setLayoutParams(clpCouponSubTitle);
        couponSubTitle.setPadding((int) (10 * ApDisplaySetter.getInverseOfScale(context)), 0, 0, (int) (10 * ApDisplaySetter.getInverseOfScale(context)));
        couponSubTitle.setTextColor(Color.parseColor("#ff8d6c"));
        couponSubTitle.setTextSize(0, (float) (16 * ApDisplaySetter.getInverseOfScale(context)));
        couponSubTitle.setId(30);


        rowTable.addView(couponSubTitle);


        listArea.addView(rowTable);

        baseView.addView(listArea);

        addView(baseView);
    }

    public static CouponListView MakeRowListView(Context context, ApCouponListModel item, APListJsonParser jsonParser) {
        CouponListView rowListView = new CouponListView(context, item, jsonParser);
        // A ListView requires its children to carry AbsListView.LayoutParams, so these replace the
        // LinearLayout defaults before the row is returned.
        rowListView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return rowListView;
    }
}
