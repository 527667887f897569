/*
 * Builds one fixed-height campaign row: a square thumbnail slot on the left and, to its right, a
 * column with a title line, a brand line and a bar holding a participation label and an action
 * button. From the ApListJsonArrayModel it reads only the completion flag and the campaign key,
 * and together with a per-campaign boolean from the "participateFlag" shared preferences they pick
 * the button colour. Widths depend on the row width passed in and on whether the device is treated
 * as a tablet, and the text column's width is computed from the card, thumbnail and padding sizes
 * set before it. MakeRowListView builds the row and gives it list-row layout params.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.util.ArrayList;
import java.util.List;

public class RowListBridgeDialog extends FrameLayout {
    private String TAG = "RowListBridgeDialog";
    /**
     * Row width in pixels as passed by the caller; it is the base for both the outer frame and the
     * white card.
     */
    private int width = 0;
    /**
     * The completion flag and campaign key are copied from the model so the button colour can be
     * chosen further down.
     */
    private boolean isComplete;
    private String campaignKey;
    private Context context;
    public List bitmaps = new ArrayList();

    public RowListBridgeDialog(Context context, int rowWidth, int position, ApListJsonArrayModel item, APListJsonParser jsonParser, boolean isTablet) {
        super(context);

        this.context = context;
        width = rowWidth;

        isComplete = item.getIsComplete();
        campaignKey = item.getCampaignKey();

        FrameLayout allBase = new FrameLayout(this.context);
        FrameLayout.LayoutParams rllp = null;
        // Width rule: phones use the full row width, and tablets use 90% of it only when it
        // exceeds 480 pixels, so 800 becomes 720 while 480 stays 480. The height is always 109
        // design pixels, scaled.
        if (!isTablet) {
            rllp = new FrameLayout.LayoutParams(width, (int) (109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
        } else if (width > 480) {
            rllp = new FrameLayout.LayoutParams(((int) (width * 0.9)), (int) (109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
        } else {
            rllp = new FrameLayout.LayoutParams(width, (int) (109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
        }

        allBase.setLayoutParams(rllp);
        allBase.setBackgroundColor(Color.parseColor("#e9edf0"));

        LinearLayout allBaseLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Only phones get the 7/6/7 inset around the card; on tablets the card touches the frame
        // edges.
        if (!isTablet)
            allBaseLayout.setPadding((int) (7 * ApDisplaySetter.getInverseOfScale(this.context)), (int) (6 * ApDisplaySetter.getInverseOfScale(this.context)), (int) (7 * ApDisplaySetter.getInverseOfScale(this.context)), 0);

        allBaseLayout.setBackgroundColor(Color.parseColor("#e9edf0"));
        allBaseLayout.setLayoutParams(llp1);
        allBaseLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout rowListBase = new LinearLayout(this.context);
        LinearLayout.LayoutParams rlp = null;
        // Repeats the outer frame's width rule so the card matches it exactly; rlp.width is reused
        // below to size the text column.
        if (!isTablet) {
            rlp = new LinearLayout.LayoutParams(width, (int) (109 * ApDisplaySetter.getInverseOfScale(this.context)),0);
        } else if (width > 480) {
            rlp = new LinearLayout.LayoutParams(((int) (width * 0.9)), (int) (109 * ApDisplaySetter.getInverseOfScale(this.context)),0);
        } else {
            rlp = new LinearLayout.LayoutParams(width, (int) (109 * ApDisplaySetter.getInverseOfScale(this.context)),0);
        }

        rowListBase.setLayoutParams(rlp);
        // These paddings are raw pixels, not scaled, and they enter the text column width computed
        // below.
        if (!isTablet)
            rowListBase.setPadding(10, 0, 10, 9);
        else
            rowListBase.setPadding(16, 0, 16, 9);

        rowListBase.setOrientation(LinearLayout.HORIZONTAL);
        rowListBase.setGravity(Gravity.CENTER_VERTICAL);
        rowListBase.setBackgroundColor(Color.parseColor("#ffffff"));
        rowListBase.setId(1);


        LinearLayout bannerLayout = new LinearLayout(this.context);
        // The thumbnail slot is a square of 85 design pixels, scaled; its width is also subtracted
        // when sizing the text column.
        LinearLayout.LayoutParams bllp = new LinearLayout.LayoutParams((int) (85 * ApDisplaySetter.getInverseOfScale(this.context)), (int) (85 * ApDisplaySetter.getInverseOfScale(this.context)));
        bannerLayout.setLayoutParams(bllp);
        bannerLayout.setGravity(Gravity.CENTER);
        bannerLayout.setId(2);


        ImageView thumbnailBanner = new ImageView(this.context);
        LinearLayout.LayoutParams ilp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        thumbnailBanner.setLayoutParams(ilp1);
        // The tag "thumb" marks this image view so it can be found with findViewWithTag.
        thumbnailBanner.setTag("thumb");
        thumbnailBanner.setId(3);

        bannerLayout.addView(thumbnailBanner);


        LinearLayout titleLayout = new LinearLayout(this.context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!isTablet) {
            titleLayout.setPadding(0, (int) (10 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);
        } else {
            titleLayout.setPadding(0, (int) (10 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);
        }
        titleLayout.setGravity(Gravity.TOP);

        TextView titleName = new TextView(this.context);
        titleName.setId(4);

        titleLayout.addView(titleName);

        TextView titleBrand = new TextView(this.context);
        titleBrand.setId(5);

        FrameLayout.LayoutParams rllp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        RelativeLayout placementLayout = new RelativeLayout(this.context);
        placementLayout.setBackgroundColor(Color.TRANSPARENT);
        placementLayout.setLayoutParams(rllp1);

        TextView participateState = new TextView(this.context);
        RelativeLayout.LayoutParams placementlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        placementlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        participateState.setPadding(0, (int) (6 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);
        participateState.setId(6);
        placementLayout.addView(participateState);

        TextView download = new TextView(this.context);
        // On phones the button is pinned to the right edge with a scaled 10-pixel margin. On
        // tablets it sits just right of the participation label, 30 scaled pixels away.
        if (!isTablet) {
            placementlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (30 * ApDisplaySetter.getInverseOfScale(this.context)));
            placementlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            placementlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            placementlp.rightMargin = (int) (10 * ApDisplaySetter.getInverseOfScale(this.context));
            download.setLayoutParams(placementlp);
        } else {
            placementlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (30 * ApDisplaySetter.getInverseOfScale(this.context)));
            placementlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            placementlp.leftMargin = (int) (30 * ApDisplaySetter.getInverseOfScale(this.context));
            download.setLayoutParams(placementlp);
            // The RIGHT_OF rule is added after setLayoutParams but still takes effect, because the
            // view holds this same params object.
            placementlp.addRule(RelativeLayout.RIGHT_OF, participateState.getId());
        }

        download.setId(7);
        download.setPadding(0, 0, 4, 0);
        // Colour precedence: a completed campaign is always dark grey. Otherwise the stored flag
        // for this campaign key picks light blue when it is false or absent and cyan when it is
        // true. The flag is read only once, here, so a later change shows only when the row is
        // rebuilt.
        if (isComplete) { // 참여완료
            download.setBackgroundColor(Color.parseColor("#585858"));
        } else {
            SharedPreferences participateInfo = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            boolean participateFlag = participateInfo.getBoolean(campaignKey, false);
            if (participateFlag == false) {
                // participate
                download.setBackgroundColor(Color.parseColor("#71a3f5"));

            } else {
                download.setBackgroundColor(Color.parseColor("#21c5e3"));
            }
        }

        placementLayout.addView(download);

        LinearLayout.LayoutParams tcllp = null;
        LinearLayout textContent = new LinearLayout(this.context);
        textContent.setOrientation(LinearLayout.VERTICAL);
        textContent.setGravity(Gravity.TOP);
        textContent.setPadding(10, 0, 5, 0);
        // The text column takes what is left of the card: the card width minus the thumbnail
        // width, the card's left and right padding and the column's own right padding. For a
        // 720-pixel phone row at scale 1.5 that is 720 - 127 - (10 + 10 + 5) = 568.
        int textContentPadding = rowListBase.getPaddingLeft() + rowListBase.getPaddingRight() + textContent.getPaddingRight();
        tcllp = new LinearLayout.LayoutParams(rlp.width - bannerLayout.getLayoutParams().width - textContentPadding, LayoutParams.MATCH_PARENT);
        textContent.setLayoutParams(tcllp);
        textContent.addView(titleLayout);
        textContent.addView(titleBrand);
        textContent.addView(placementLayout);

        // The thumbnail is added before the text column, so it sits on the left of this horizontal
        // card.
        rowListBase.addView(bannerLayout);
        rowListBase.addView(textContent);

        allBaseLayout.addView(rowListBase);
        allBase.addView(allBaseLayout);

        addView(allBase);
    }

    public static RowListBridgeDialog MakeRowListView(Context context, int width, int position, ApListJsonArrayModel item, APListJsonParser jsonParser, boolean isTablet) {
        RowListBridgeDialog rowListView = new RowListBridgeDialog(context, width, position, item, jsonParser, isTablet);
        // A ListView requires its children to carry AbsListView.LayoutParams, so these replace the
        // defaults before the row is returned.
        rowListView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return rowListView;
    }
}
