/* Stand-in for the ad SDK's reward item interface. */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornRewardItem {
	String getItemKey();

	String getItemName();

	String getCampaignTitle();

	int getRewardQuantity();

	/** Tells the reward server that the app gave this item; the result comes to onDidGiveRewardItemResult. */
	void didGiveRewardItem();
}
