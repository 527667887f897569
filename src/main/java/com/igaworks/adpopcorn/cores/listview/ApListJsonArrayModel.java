package com.igaworks.adpopcorn.cores.listview;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One campaign entry of the list. Most setters store values as given, but the bridge and dialog
 * setters keep only one localized item from a JSON "Data" array.
 */
public class ApListJsonArrayModel {

	private String authKey;
	private int DisplayType;
	private String campaignKey;
	private String campaignInfo;
	private String linkedUrl;
	private String popiconImageUrl;
	private String popupMessage;
	private String campaignName;
	private String imageUrl;
	private String redirectURL;
	private String campaignRewardInfo;
	private ArrayList rewardItem;
	private String bannerImageURL;
	private String campaignType;
	private String bridgeConstructor;
	private String tag;
	private String packageName;
	/**
	 * These three start as "" so their getters return an empty string, not null, when the setter
	 * never ran or returned early.
	 */
	private String dialogConstructor = "";
	private String snsPageId = "";
	private boolean isSnsType;
	private String eventPageDescription;
	private String earnRewardString;
	private String badgeTypeName = "";
	/**
	 * Stays -1 until setRemainDay is called.
	 */
	private int remainDay = -1;
	private boolean isComplete;
	private int completeCount;
	private int badgeType;
	private int badgeTypeNew;

	/**
	 * get authKey
	 * 
	 * @return authKey
	 */
	public String getAuthKey() {
		return authKey;
	}

	/**
	 * get DisplayType
	 * 
	 * @return DisplayType
	 */
	public int getDisplayType() {
		return DisplayType;
	}

	/**
	 * get campaignKey
	 * 
	 * @return campaignKey
	 * */
	public String getCampaignKey() {
		return campaignKey;
	}

	/**
	 * get campaignInfo
	 * 
	 * @return campaignInfo
	 * */
	public String getCampaignInfo() {
		return campaignInfo;
	}
	
	public String getLinkedUrl() {
		return linkedUrl;
	}

	/**
	 * get popiconImageUrl
	 * 
	 * @return string(popiconImageUrl) of url to popicon image
	 * */
	public String getPopiconImageUrl() {
		return popiconImageUrl;
	}

	/**
	 * get popupMessage
	 * 
	 * @return string(popupMessage) for campaign description
	 * */
	public String getPopupMessage() {
		return popupMessage;
	}

	/**
	 * get campaignName
	 * 
	 * @return string(campaignName) name of the campaign
	 * */
	public String getCampaignName() {
		return campaignName;
	}

	/**
	 * get imageUrl for campaign
	 * 
	 * @return string(imageUrl) of campaign image
	 * */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * get redirectURL for campaign
	 * 
	 * @return string(redirectURL) for redirection
	 * */
	public String getRedirectURL() {
		return redirectURL;
	}

	/**
	 * get campaignRewardInfo
	 * 
	 * @return string(campaignRewardInfo) for campaign
	 * */
	public String getCampaignRewardInfo() {
		return campaignRewardInfo;
	}

	/**
	 * get rewardItem list
	 * 
	 * @return List(rewardItem) of reward for campaign
	 * */
	public ArrayList getRewardItem() {
		return rewardItem;
	}

	/**
	 * get bannerImageURL
	 * 
	 * @return string(bannerImageURL) of campaign image
	 * */
	public String getBannerImageURL() {
		return bannerImageURL;
	}

	/**
	 * get campaignType
	 * 
	 * @return string(campaignType) for campaign category
	 * */
	public String getCampaignType() {
		return campaignType;
	}

	/**
	 * get bridgeConstructor
	 * 
	 * @return get Json String(bridgeConstructor) of the description for campaign (bridge dialog contents)
	 * */
	public String getBridgeConstructor() {
		return bridgeConstructor;
	}

	/**
	 * get dialogConstructor
	 * 
	 * @return get Json String(dialogConstructor) of the description for campaign (dialog contents)
	 * */
	public String getDialogConstructor() {
		return dialogConstructor;
	}

	/**
	 * get tag
	 * 
	 * @return string(tag) for tag information of campaign
	 * */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * get packageName
	 * 
	 * @return packageName
	 * */
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * Check if campaign is SNS type
	 * 
	 * @return true(SNS campaign) or false
	 * */
	public boolean getIsSNSType() {
		return isSnsType;
	}

	/**
	 * get snsPageId
	 * 
	 * @return string(snsPageId) of the description for campaign (SNS page id)
	 * */
	public String getSnsPageId() {
		return snsPageId;
	}
	public String getEventPageDescription() {
		return eventPageDescription;
	}
	
	public String getEarnRewardString() {
		return earnRewardString;
	}
	
	/**
	 * get badge type name
	 * 
	 * @return string(badgeTypeName) for badge type
	 * */
	public String getBadgeTypeName() {
		return badgeTypeName;
	}
	
	public int getBadgeType() {
		return badgeType;
	}

	/**
	 * get isComplete
	 * 
	 * @return isComplete
	 * */
	public boolean getIsComplete() {
		return isComplete;
	}
	
	public int getCompleteCount() {
		return completeCount;
	}

	/**
	 * get badge type new
	 * 
	 * @return badgeTypeNew
	 * */
	public int getBadgeTypeNew() {
		return badgeTypeNew;
	}
	
	public int getRemainDay() {
		return remainDay;
	}
	
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
	
	public void setDisplayType(int DisplayType) {
		this.DisplayType = DisplayType;
	}
	
	public void setCampaignKey(String campaignKey) {
		this.campaignKey = campaignKey;
	}
	
	public void setCampaignInfo(String campaignInfo) {
		this.campaignInfo = campaignInfo;
	}
	
	public void setLinkedUrl(String linkedUrl) {
		this.linkedUrl = linkedUrl;
	}
	
	public void setPopiconImageUrl(String popiconImageUrl) {
		this.popiconImageUrl = popiconImageUrl;
	}
	
	public void setPopupDescription(String popupMessage) {
		this.popupMessage = popupMessage;
	}
	
	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}
	
	public void setCampaignRewardInfo(String campaignRewardInfo) {
		this.campaignRewardInfo = campaignRewardInfo;
	}
	
	public void setRewardItem(ArrayList rewardItem) {
		this.rewardItem = rewardItem;
	}
	
	public void setBannerImageURL(String bannerImageURL) {
		this.bannerImageURL = bannerImageURL;
	}
	
	public void setCampaignType(String campaignType) {
		this.campaignType = campaignType;
	}
	
	/**
	 * A null value or the literal text "null" leaves the previous value in place. Otherwise one
	 * entry is chosen by the device locale, or the string is kept as given when it has no "Data"
	 * key.
	 */
	public void setBridgeConstructor(String bridgeConstructor) {
		if (bridgeConstructor == null || bridgeConstructor.equals("null"))
			return;

		Locale locale = java.util.Locale.getDefault();

		String language = locale.getLanguage(); //선택될 언어
		String selectedLanguage = language; //최종 선택된 언어

		// The device language is reduced to the code that each item's "Language" field is compared
		// against. Chinese becomes "zh-CN" or "zh-TW" only for country CN or TW; any other Chinese
		// region, and every other language, keeps the raw getLanguage() value.
		if (language.contains("ko"))
			selectedLanguage = "ko";
		else if (language.contains("en"))
			selectedLanguage = "en";
		else if (language.contains("ja"))
			selectedLanguage = "ja";
		else if (language.contains("zh")) {
			// Lowercased so that a country of "CN" matches "cn".
			String countyrCode = locale.getCountry().toLowerCase();
			if (countyrCode.equals("cn"))
				selectedLanguage = "zh-CN";
			else if (countyrCode.equals("tw"))
				selectedLanguage = "zh-TW";
		}

		try {
			JSONObject dataObj = new JSONObject(bridgeConstructor);

			if (dataObj.has("Data")) {
				JSONArray dataList = dataObj.getJSONArray("Data");

				// An empty "Data" array leaves the field unchanged.
				if (dataList.length() > 0) {
					JSONObject selectedObj = null;
					JSONObject oneItemObj = null;
					String defaultJSONStr = ""; //영어/미국 Language가 있으면 설정

					// The first exact language match wins and ends the loop. Up to that point the
					// last "en" item seen is kept as the fallback. Items without "Language" are
					// skipped.
					for (int i = 0; i < dataList.length(); i++) {
						oneItemObj = dataList.getJSONObject(i);

						if (oneItemObj.has("Language")) {
							String languageStr = oneItemObj.getString("Language");

							if (languageStr.equals(selectedLanguage)) { //플랫폼에서 설정된지역과 동일한 한가지만 재설정
								selectedObj = oneItemObj;
								break;
							} else if (languageStr.equals("en")) { //영어/미국만 모아서 재설정
								defaultJSONStr = oneItemObj.toString();
							}
						}
					}

					// Priority is exact match, then "en", then the first array element whatever
					// its language. Example: device "ja" with items [ko, en] stores the en item;
					// with items [ko, zh-TW] it stores the ko item.
					if (selectedObj != null) {
						this.bridgeConstructor = selectedObj.toString();
					} else if (defaultJSONStr.length() > 1) { //영어/미국만 모아서 재설정
						this.bridgeConstructor = defaultJSONStr;
					} else {//설정에 해당하는 첫번째 것으로 재설정(최종 대안)
						this.bridgeConstructor = dataList.getJSONObject(0).toString();
					}
				}

			} else {
				this.bridgeConstructor = bridgeConstructor;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same selection rules as setBridgeConstructor, and it also copies "PageId" into snsPageId.
	 */
	public void setDialogConstructor(String dialogConstructor) {
		if (dialogConstructor == null || dialogConstructor.equals("null"))
			return;

		Locale locale = java.util.Locale.getDefault();

		String language = locale.getLanguage(); //선택될 언어
		String selectedLanguage = language; //최종 선택된 언어

		if (language.contains("ko"))
			selectedLanguage = "ko";
		else if (language.contains("en"))
			selectedLanguage = "en";
		else if (language.contains("ja"))
			selectedLanguage = "ja";
		else if (language.contains("zh")) {
			String countyrCode = locale.getCountry().toLowerCase();
			if (countyrCode.equals("cn"))
				selectedLanguage = "zh-CN";
			else if (countyrCode.equals("tw"))
				selectedLanguage = "zh-TW";
		}

		try {
			JSONObject dataObj = new JSONObject(dialogConstructor);

			// The page id is stored before the "Data" lookup, so it survives even when "Data" is
			// missing or a later parse step throws.
			if (dataObj.has("PageId"))
				this.setSnsPageId(dataObj.getString("PageId"));

			if (dataObj.has("Data")) {
				JSONArray dataList = dataObj.getJSONArray("Data");

				if (dataList.length() > 0) {
					JSONObject selectedObj = null;
					JSONObject oneItemObj = null;
					String defaultJSONStr = ""; //영어/미국 Language가 있으면 설정

					for (int i = 0; i < dataList.length(); i++) {
						oneItemObj = dataList.getJSONObject(i);

						if (oneItemObj.has("Language")) {
							String languageStr = oneItemObj.getString("Language");

							if (languageStr.equals(selectedLanguage)) { //플랫폼에서 설정된지역과 동일한 한가지만 재설정
								selectedObj = oneItemObj;
								break;
							} else if (languageStr.equals("en")) { //영어/미국만 모아서 재설정
								defaultJSONStr = oneItemObj.toString();
							}
						}
					}

					if (selectedObj != null) {
						this.dialogConstructor = selectedObj.toString();
					} else if (defaultJSONStr.length() > 1) { //영어/미국만 모아서 재설정
						this.dialogConstructor = defaultJSONStr;
					} else {//설정에 해당하는 첫번째 것으로 재설정(최종 대안)
						this.dialogConstructor = dataList.getJSONObject(0).toString();
					}
				}

			} else {
				this.dialogConstructor = dialogConstructor;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setIsSnsType(boolean isSnsType) {
		this.isSnsType = isSnsType;
	}
	
	public void setSnsPageId(String snsPageId) {
		this.snsPageId = snsPageId;
	}
	
	public void setEventPageDescription(String eventPageDescription) {
		this.eventPageDescription = eventPageDescription;
	}
	
	public void setEarnRewardString(String earnRewardString) {
		this.earnRewardString = earnRewardString;
	}

	/**
	 * parsing JSON about badge type name
	 */
	public void setBadgeTypeName(String headline) {
		if (headline == null || headline.length() == 0)
			return;

		if (headline.equalsIgnoreCase("null")) {
			this.badgeTypeName = "";
		} else {
			try {
				JSONObject dataObj = new JSONObject(headline);
				this.badgeTypeName = dataObj.getString("BadgeTypeName");
			} catch (JSONException e) {
				this.badgeTypeName = "";
			}
		}
	}
	
	public void setBadgeType(int badgeType) {
		this.badgeType = badgeType;
	}

	public void setIsComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}

	public void setBadgeTypeNew(int badgeTypeNew) {
		this.badgeTypeNew = badgeTypeNew;
	}
	
	public void setRemainDay(int remainDay) {
		this.remainDay = remainDay;
	}
}
