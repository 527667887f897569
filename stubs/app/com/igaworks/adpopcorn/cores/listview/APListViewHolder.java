/* Stand-in for the ad SDK's list row holder. */
package com.igaworks.adpopcorn.cores.listview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class APListViewHolder {
	public LinearLayout listRowLinearLayout, ivLinearLayout;
	public ImageView thumbImageView;
	public TextView campaignNameText, campaignInfoText, campaignRewardText, campaignTypeImage;
	public View cached_view;
	public int position, badgeType;
}
