/*
 * Fills the rows of a dialog-style campaign list from ApListJsonArrayModel items. On first use of
 * a row, getView builds it with RowListBridgeDialog and caches its child views in an
 * APListViewHolder stored as the view tag. Each call then sets the texts, a badge label with icon
 * and background color, and starts the thumbnail download. Badge icons are read from classpath
 * resources and kept in a static map shared by every instance, so each badge code is decoded once
 * per process.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APListViewAdapterDialogType extends BaseAdapter{
	private Context context;
	private List data;
	private APListJsonParser jsonParser;
	private String TAG = "APListViewAdapterDialogType";
	/**
	 * Keyed by boxed badge code; no shown code ever removes entries.
	 */
	private static HashMap mImageCache = new HashMap();
	private int width, height;
	/**
	 * Scratch fields overwritten at the top of each getView call; they only hold values for the
	 * row currently being bound.
	 */
	private String imageUrl, campaignName, campaignInfo, campaignRewardInfo, campaignKey;
	
	private boolean isComplete;
	private int badgeType;

	public List bitmaps = new ArrayList();
	private String badgeTypeName = "";
	
	public APListViewAdapterDialogType(Context context, int width, int height, List data, APListJsonParser jsonParser) {
		this.context = context;
		this.data = data;
		this.jsonParser = jsonParser;
		this.width = width;
		this.height = height;
	}
	
	
	
	/**
	 * Several codes share one file, for example 101 and 103 both load cpc_icon.png, but each code
	 * is cached under its own key. Any unlisted code, such as 8 or the 1000 used by getView, falls
	 * to the complete icon.
	 */
	private Bitmap getImageByCodeAlertBridge(int badgeTypeNew) {
		Bitmap bm = null;

		if (mImageCache.containsKey(badgeTypeNew)) {
			bm = (Bitmap) mImageCache.get(badgeTypeNew);
		} else {

			InputStream is;
			String res = "com/igaworks/adpopcorn/res/";

			switch (badgeTypeNew) {
			// cpc
			case 1:
			case 101:
			case 103:
				res = res + "cpc_icon.png";
				break;
			// cpa
			case 2:
			case 100:
			case 102:
				res = res + "cpa_icon.png";
				break;
			// cpv
			case 3:
			case 104:
				res = res + "cpv_icon.png";
				break;

			// like
			case 4:
			case 106:
				res = res + "fb_like_icon.png";
				break;
			// follow
			case 5:
				res = res + "follow_icon.png";
				break;
			// cpi
			case 6:
			case 7:
			case 9:
			case 105:
			case 107:
			case 108:
			case 110:
				res = res + "cpi_icon.png";
				break;
			// complete
			default:
				res = res + "ad_complete_icon.png";

			}
			is = context.getClassLoader().getResourceAsStream(res);

			// Whatever decodeStream returns, null included, is cached below, so a failed load is
			// not retried for that code.
			bm = BitmapFactory.decodeStream(is);
			closeQuietly(is);
			mImageCache.put(badgeTypeNew, bm);
		}

		return bm;
	}

	private static void closeQuietly(InputStream is) {
		if (is == null) return;
		try {
			is.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * textSize is scaled by ApDisplaySetter.getInverseOfScale and applied in pixels; for example
	 * 22 with a factor of 1.5 gives 33 px. A maxWidth of 0 leaves the view's max width unchanged.
	 */
	private void makeTextView(TextView text, String value, int textSize,
			int maxWidth, int textColor, Typeface font, int FontFlag,
			boolean setSingleLine, TextUtils.TruncateAt ellipsize) {

		text.setText(value);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * ApDisplaySetter.getInverseOfScale(context)));
		if (maxWidth != 0)
			text.setMaxWidth(maxWidth);
		text.setTextColor(textColor);
		text.setTypeface(font, FontFlag);
		text.setSingleLine(setSingleLine);
		text.setEllipsize(ellipsize);
	}

	
	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return data == null ? 0 : data.size();
	}
	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed through the adapter; every row reports id 0.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View cached_view, ViewGroup parent) {
		
		boolean flag = true;
		APListViewHolder holder = null;
		ApListJsonArrayModel json = (ApListJsonArrayModel)data.get(position);
		
		imageUrl = json.getImageUrl();
		campaignName = json.getCampaignName();
		campaignInfo = json.getCampaignInfo();
		campaignRewardInfo = json.getCampaignRewardInfo();
		badgeType = json.getBadgeTypeNew();
		isComplete = json.getIsComplete();
		campaignKey = json.getCampaignKey();
		badgeTypeName = json.getBadgeTypeName();
		
		// The flag stays true unless the reward item list has exactly one entry; true selects the
		// rewardInfo1 prefix and the wider reward text below.
		if(json.getRewardItem() != null){
			if(json.getRewardItem().size() == 1){
				flag = false;
			}else{
				flag = true;
			}
		}else{
			flag = true;
		}
		
		final boolean result = flag;
		
		if (cached_view == null) {
			holder = new APListViewHolder();
			
		
			// The ids 1 to 7 looked up below must match those assigned by MakeRowListView, or the
			// holder fields end up null.
			cached_view = RowListBridgeDialog.MakeRowListView(context, width, height, json, jsonParser, false);
			
		
			holder.listRowLinearLayout = (LinearLayout) cached_view
					.findViewById(0x00000001);
			holder.ivLinearLayout = (LinearLayout) cached_view
					.findViewById(0x00000002);
			holder.thumbImageView = (ImageView) cached_view
					.findViewById(0x00000003); 
			holder.campaignNameText = (TextView) cached_view
					.findViewById(0x00000004);
			holder.campaignInfoText = (TextView) cached_view
					.findViewById(0x00000005);
			holder.campaignRewardText = (TextView) cached_view
					.findViewById(0x00000006);
			holder.campaignTypeImage = (TextView) cached_view
					.findViewById(0x00000007);
	
			holder.cached_view = cached_view;
			holder.position = position;
			// Position and badge type are recorded only when the row is first built and are not
			// updated on reuse.
			holder.badgeType = badgeType;
			
			cached_view.setTag(holder);
		} else {
			// A recycled row still shows the previous campaign's thumbnail, so it is reset to the
			// loading image until the new download finishes. That image is decoded from the
			// classpath on every reuse, not cached.
			holder = (APListViewHolder) cached_view.getTag();
			
			
			InputStream loadingIs = context.getClassLoader()
					.getResourceAsStream("com/igaworks/adpopcorn/res/adpopcorn_loading.png");
			Bitmap loadingBm = BitmapFactory.decodeStream(loadingIs);
			closeQuietly(loadingIs);
			holder.thumbImageView.setImageBitmap(APListImageDownloaderTask.getRoundedCornerBitmap(loadingBm));
		}
		
		holder.listRowLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		holder.ivLinearLayout.setBackgroundColor(Color.TRANSPARENT);
		
		
		
		// Thumbnail background: a faint rounded mask with corner radius 15 and alpha 10.
		PaintDrawable maskDrawable = new PaintDrawable();
		 
		maskDrawable.setCornerRadius(15);   
		maskDrawable.setAlpha(10); 
		
		holder.thumbImageView.setBackgroundDrawable(maskDrawable);
		
		
		makeTextView(holder.campaignNameText, campaignName,
				22, 0, Color.parseColor("#000000"), null, Typeface.NORMAL,
				true, TextUtils.TruncateAt.END);
		
		
		makeTextView(holder.campaignInfoText, campaignInfo,
				16, 0, Color.parseColor("#959b9b"), null, Typeface.NORMAL,
				true, TextUtils.TruncateAt.END);
		
		
		
	// With width 600, the prefixed text may use up to 300 px; otherwise it may use up to 240 px.
	if (result){
		makeTextView(holder.campaignRewardText, jsonParser.rewardInfo1
				+ campaignRewardInfo, 18, (int) (width * 0.5),
				Color.parseColor("#ff8d6c"), null, Typeface.NORMAL, true,
				TextUtils.TruncateAt.END);
	}else{
		
		makeTextView(holder.campaignRewardText, campaignRewardInfo
				, 18, (int) (width * 0.4),
				Color.parseColor("#ff8d6c"), null, Typeface.NORMAL, true,
				TextUtils.TruncateAt.END);
	}
		
	// Codes 3, 4, 7 and 9 also check the participateFlag preferences, keyed by campaign key, to
	// switch to a participated label.
	if(!isComplete){
		boolean isParticipate = false;
		

		if (badgeType == 6) {
			holder.campaignTypeImage.setText(jsonParser.cpe_type);
		} else if ((badgeType == 7) || (badgeType == 9)) {
			
			isParticipate = context.getSharedPreferences(
					"participateFlag",
					Context.MODE_PRIVATE).getBoolean(campaignKey, false);
			
			if(isParticipate){
				holder.campaignTypeImage.setText(jsonParser.install_check);
			}else{
				holder.campaignTypeImage.setText(jsonParser.cpi_type);
			}
			
		} else if(badgeType == 1) {
			
			holder.campaignTypeImage.setText(jsonParser.cpc_type);
			
		} else if(badgeType == 5){
			
			holder.campaignTypeImage.setText(jsonParser.tweeter_type);
			
		}  else if (badgeType == 4) {
			
			isParticipate = context.getSharedPreferences(
					"participateFlag",
					Context.MODE_PRIVATE).getBoolean(campaignKey, false);
			
			if(isParticipate){
				holder.campaignTypeImage.setText(jsonParser.participate_check);
			}else{
				holder.campaignTypeImage.setText(jsonParser.like_type);
			}
			
		} else if (badgeType == 3) {
			
			isParticipate = context.getSharedPreferences(
					"participateFlag",
					Context.MODE_PRIVATE).getBoolean(campaignKey, false);
			if(isParticipate){
				holder.campaignTypeImage.setText(jsonParser.participate_check);
			}else{
				
				holder.campaignTypeImage.setText(jsonParser.cpv_type);
			}
			

		} else if (badgeType == 2) {

			holder.campaignTypeImage.setText(jsonParser.cpa_type);
		} else if (badgeType == 8) {

			holder.campaignTypeImage.setText(jsonParser.social_couponType);
		} else{
			holder.campaignTypeImage.setText(jsonParser.cType);
			
		}
		// A non-empty badge name from the item replaces the default label, but only when the user
		// has not participated.
		if(!isParticipate){
			if(badgeTypeName!=null && badgeTypeName.length()>0){
				holder.campaignTypeImage.setText(badgeTypeName);
			}
		}
		

		

		Drawable d = null;

        if(!isParticipate){
			// Not participated: the icon for the badge code, sized 30 units scaled by the display
			// factor, on a blue background.
			d = new BitmapDrawable(getImageByCodeAlertBridge(badgeType));
	        d.setBounds(0, 0, (int)(30 * ApDisplaySetter.getInverseOfScale(context)), (int)(30 * ApDisplaySetter.getInverseOfScale(context)));   
	         
	        holder.campaignTypeImage.setCompoundDrawables(d, null, null, null);
	        
	        holder.campaignTypeImage.setBackgroundColor(Color.parseColor("#71a3f5"));
    	
    	
        }else{
        	
            // Participated: codes 7 and 9 show the complete icon (code 1000 falls to the default
            // case); other codes keep their own icon. The background is cyan.
            if ((badgeType != 7) && (badgeType != 9)) {
            	d = new BitmapDrawable(getImageByCodeAlertBridge(badgeType));
        	}else{
        		
        		
        		d = new BitmapDrawable(getImageByCodeAlertBridge(1000));
        	}
            
            if(d != null){
        		d.setBounds(0, 0, (int)(30 * ApDisplaySetter.getInverseOfScale(context)), (int)(30 * ApDisplaySetter.getInverseOfScale(context)));
            	holder.campaignTypeImage.setCompoundDrawables(d, null, null, null);
            }
            

        	
        	holder.campaignTypeImage.setBackgroundColor(Color.parseColor("#21c5e3"));
        }

	}else{
		// Completed campaigns ignore the badge code and show the completeInfo label with the
		// complete icon on grey.
		holder.campaignTypeImage.setText(jsonParser.completeInfo);
		
		
		Drawable d = new BitmapDrawable(getImageByCodeAlertBridge(1000));
        d.setBounds(0, 0, (int)(30 * ApDisplaySetter.getInverseOfScale(context)), (int)(30 * ApDisplaySetter.getInverseOfScale(context)));   
        holder.campaignTypeImage.setCompoundDrawables(d, null, null, null);
        
        
        
        holder.campaignTypeImage.setBackgroundColor(Color.parseColor("#585858"));
	}
		

		// Applied to every row whatever its state, so recycled rows never keep styling from an
		// earlier branch.
		holder.campaignTypeImage.setTextSize(
				TypedValue.COMPLEX_UNIT_PX, 
				(float)(15 * ApDisplaySetter.getInverseOfScale(context))
			);
	
		holder.campaignTypeImage.setTextColor(Color.parseColor("#ffffff"));
		
		holder.campaignTypeImage.setGravity(Gravity.CENTER_VERTICAL);
		
		
		// The context is set before download is called, so the downloader has a context for this
		// request.
		APListImageDownloader.setContext(context);
		APListImageDownloader.download(imageUrl, holder.thumbImageView);
		
		


		return (View) cached_view;
	}
	

	
	/**
	 * Only swaps the list; it does not call notifyDataSetChanged, so the caller must refresh the
	 * view.
	 */
	public void setList(List data) {
		this.data = data;
	}
}
