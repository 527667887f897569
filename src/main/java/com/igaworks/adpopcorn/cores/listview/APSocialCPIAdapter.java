/*
 * Supplies one page per campaign entry to a ViewPager: instantiateItem takes the
 * ApListJsonArrayModel at the page position, builds its row with RowListView.MakeRowListView,
 * fills the texts and badges, and adds the row to the pager. Page bitmaps come from
 * getImageByCode, which loads them once from classpath resources into a static cache shared by all
 * instances. Tapping a page sends message 301 with the page position to the optional click
 * handler. destroyItem removes the returned view, and isViewFromObject matches by identity because
 * the page object is the view itself.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.x;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APSocialCPIAdapter extends x {
	String TAG = "socialCPIAdapter";

	private Context context;
	/**
	 * Entries must be ApListJsonArrayModel instances, indexed by page position; the list size is
	 * the page count.
	 */
	private List data;

	/**
	 * Passed to the row builder; width also caps the reward text widths at 10% and 40% of it, e.g.
	 * width 720 gives 72 and 288.
	 */
	private int width;
	private int height;
	/**
	 * May be null, in which case page taps are only logged.
	 */
	Handler clickHandler;
	private APListJsonParser jsonParser;
	// image
	public List bitmaps = new ArrayList();

	// rowList properties;

	private String imageUrl;
	/**
	 * These per-page fields are overwritten on every instantiateItem call and hold only the most
	 * recently built page's values.
	 */
	private String campaignName, campaignInfo, campaignRewardInfo;
	private boolean isComplete;
	private TextView campaignNameText;
	private TextView campaignInfoText;
	private TextView campaignRewardInfo1;
	private TextView campaignRewardText;
	private int completeCount;
	private int remainDay;

	private String earnRewardString;

	public APSocialCPIAdapter(Context context, int width, int height, ArrayList data, APListJsonParser jsonParser,
			Handler clickHandler) {
		this.context = context;
		this.data = data;
		this.jsonParser = jsonParser;
		this.width = width;
		this.height = height;
		this.clickHandler = clickHandler;
	}

	/**
	 * Returns the cached bitmap for the code or decodes the matching resource; codes 94 to 97 each
	 * map to one image.
	 */
	private Bitmap getImageByCode(int imagecode) {
		Bitmap bitmap = null;
		// Extract bitmap from hashmap
		if (mImageCache.containsKey(imagecode)) {
			bitmap = (Bitmap) mImageCache.get(imagecode);
		}

		// Read bitmap from file
		else {
			String imageName = "";

			switch (imagecode) {

			case 94:
				imageName = "com/igaworks/adpopcorn/res/social/adpopcorn_friend_icon.png";
				break;
			case 95:
				imageName = "com/igaworks/adpopcorn/res/social/adpopcorn_d_day_bg.png";
				break;
			case 96:
				imageName = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_list_bg.png";
				break;
			case 97:
				imageName = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_badge.png";
				break;
			default:
				break;
			}
			// The stream is closed in the finally block and a failure to close is ignored.
			InputStream stream = this.context.getClassLoader().getResourceAsStream(imageName);
			try {
				bitmap = BitmapFactory.decodeStream(stream);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
			// The result is cached even when decoding yields null, and containsKey then returns
			// true, so a failed image is never retried.
			mImageCache.put(imagecode, bitmap);
		}
		return bitmap;
	}

	/**
	 * Static, so the cache is shared across adapter instances and keyed by image code.
	 */
	private static HashMap mImageCache = new HashMap();

	/**
	 * A width of 0 leaves the maximum width unset; any other value caps it.
	 */
	private void makeTextView(TextView tv, String text, int fontSize, int width, int color, Typeface tf, int style,
			boolean singleLine, TextUtils.TruncateAt truncateAt) {

		tv.setText(text);
		tv.setTextSize(fontSize);
		if (width != 0) {
			tv.setMaxWidth(width);
		}
		tv.setTextColor(color);
		tv.setTypeface(tf, style);
		tv.setSingleLine(singleLine);
		tv.setEllipsize(truncateAt);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {

		// The cast fails unless the list entry at this position is an ApListJsonArrayModel.
		ApListJsonArrayModel obj = (ApListJsonArrayModel) data.get(position);

		Log.d(TAG, "instantiateItem : pager = " + container + " position >> " + position);
		// The numeric ids looked up below (1 to 13) must match the ids of the row's child views.
		View v = RowListView.MakeRowListView(this.context, this.width, this.height, obj, jsonParser);
		// The position stored as tag is read back by the click listener to report which page was
		// tapped.
		v.setTag(position);
		this.imageUrl = obj.getImageUrl();
		this.campaignName = obj.getCampaignName();
		this.campaignInfo = obj.getCampaignInfo();
		this.campaignRewardInfo = obj.getCampaignRewardInfo();
		this.isComplete = obj.getIsComplete();
		this.remainDay = obj.getRemainDay();
		this.completeCount = obj.getCompleteCount();
		this.earnRewardString = obj.getEarnRewardString();

		LinearLayout ll_bg_layout = (LinearLayout) v.findViewById(1);

		// For background
		ll_bg_layout.setBackgroundColor(Color.parseColor("#F3F3F3"));
		RelativeLayout rl_image_layout = (RelativeLayout) v.findViewById(2);
		ImageView iv_list_badge = (ImageView) v.findViewById(3);

		// for transparent image
		ll_bg_layout.setBackgroundColor(Color.TRANSPARENT);

		// Both images come from the shared cache, so every page reuses the same two bitmaps.
		Bitmap bm_list_bg = getImageByCode(96);
		Bitmap bm_badge = getImageByCode(97);

		rl_image_layout.setBackgroundDrawable(new BitmapDrawable(bm_list_bg));
		bitmaps.add(bm_list_bg);

		iv_list_badge.setImageBitmap(bm_badge);
		bitmaps.add(bm_badge);

		// for ripple of image
		LinearLayout ll_icon_layout = (LinearLayout) v.findViewById(4);
		ll_icon_layout.setBackgroundColor(Color.TRANSPARENT);

		ImageView iv_ripple = (ImageView) v.findViewById(5);
		PaintDrawable rippleDrawable = new PaintDrawable();
		// Rounded 15-pixel corners with alpha 10 out of 255 give a barely visible overlay.
		rippleDrawable.setCornerRadius(15);
		rippleDrawable.setAlpha(10);

		iv_ripple.setBackgroundDrawable(rippleDrawable);

		// campaign name
		campaignNameText = (TextView) v.findViewById(7);

		// campaign info
		campaignInfoText = (TextView) v.findViewById(8);

		// campaign reward info
		campaignRewardInfo1 = (TextView) v.findViewById(9);

		// campaign reward info
		campaignRewardText = (TextView) v.findViewById(11);
		// first set textView's properties

		// campaign name
		makeTextView(campaignNameText, this.campaignName, 15, 0, Color.parseColor("#4c332d"), null, Typeface.BOLD, true,
				TextUtils.TruncateAt.END);

		// campaign info
		makeTextView(campaignInfoText, this.campaignInfo, 12, 0, Color.parseColor("#5c4c48"), null, Typeface.NORMAL,
				true, TextUtils.TruncateAt.END);

		// campaign reward view one
		makeTextView(campaignRewardInfo1, jsonParser.rewardInfo1, 12, (int) (this.width * 0.1),
				Color.parseColor("#1668E4"), null, Typeface.BOLD, true, TextUtils.TruncateAt.END);

		// campaign reward view
		makeTextView(campaignRewardText, this.campaignRewardInfo, 13, (int) (this.width * 0.4),
				Color.parseColor("#E5566A"), null, Typeface.BOLD, true, TextUtils.TruncateAt.END);

		// campaign complete count text
		TextView tv_complete_count = (TextView) v.findViewById(12);

		Bitmap bm_social_friend_icon = getImageByCode(94);

		// For example a completeCount of 3 shows "+3".
		String text = "+" + String.valueOf(this.completeCount);
		tv_complete_count.setText(text);
		tv_complete_count.setBackgroundDrawable(new BitmapDrawable(bm_social_friend_icon));
		tv_complete_count.setTextColor(Color.WHITE);
		tv_complete_count.setTypeface(null, Typeface.BOLD);
		bitmaps.add(bm_social_friend_icon);

		// A negative remaining day count leaves the date view as the row builder made it; 0 shows
		// "D-0".
		if (this.remainDay >= 0) {
			TextView tv_date_count = (TextView) v.findViewById(13);
			String remainDayString = "D-" + String.valueOf(this.remainDay);
			tv_date_count.setText(remainDayString);
			Bitmap bm_social_d_day_icon = getImageByCode(95);
			tv_date_count.setLines(1);
			tv_date_count.setBackgroundDrawable(new BitmapDrawable(bm_social_d_day_icon));
			tv_date_count.setTextColor(Color.parseColor("#5B4D43"));
			tv_date_count.setTypeface(null, Typeface.BOLD);
			bitmaps.add(bm_social_d_day_icon);

		}

		((ViewPager) container).addView(v, 0);

		// The message carries what 301, arg1 as the tapped position and arg2 as 0.
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				Log.d(TAG, "position : " + index + "clicked");
				if (clickHandler != null)
					clickHandler.sendMessage(Message.obtain(clickHandler, 301, index, 0));
			}
		});
		return v;
	}



	/** View Pager **/
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so identity is the right match.
		return arg0 == arg1;
	}
}
