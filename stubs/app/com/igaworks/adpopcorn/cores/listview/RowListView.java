/* Stand-in for the ad SDK's social-campaign page row: plain views under the ids APSocialCPIAdapter looks up. */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RowListView {
	public static android.view.View MakeRowListView(Context context, int w, int h, ApListJsonArrayModel item,
			APListJsonParser jsonParser) {
		LinearLayout root = new LinearLayout(context);
		root.setId(1);
		root.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout image = new RelativeLayout(context);
		image.setId(2);
		ImageView badge = new ImageView(context);
		badge.setId(3);
		image.addView(badge);
		LinearLayout icon = new LinearLayout(context);
		icon.setId(4);
		ImageView ripple = new ImageView(context);
		ripple.setId(5);
		icon.addView(ripple);
		image.addView(icon);
		root.addView(image);
		for (int id : new int[] { 7, 8, 9, 11, 12, 13 }) {
			TextView t = new TextView(context);
			t.setId(id);
			root.addView(t);
		}
		return root;
	}
}
