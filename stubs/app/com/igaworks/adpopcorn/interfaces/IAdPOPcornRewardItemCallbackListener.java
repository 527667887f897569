/* Stand-in for the ad SDK's client-reward listener interface. */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornRewardItemCallbackListener {
	void onGetRewardInfo(boolean result, String campaignKey, IAdPOPcornRewardItem[] items);

	void onDidGiveRewardItemResult(boolean result, String message, int errorStatus, String rewardKey);
}
