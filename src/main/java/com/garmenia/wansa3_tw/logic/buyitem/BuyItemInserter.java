/*
 * Reports a purchased item to the server and keeps the server's reply text in message.
 * insertBuyItem builds a request from the device uuid, item type, count, market name, billing type
 * and app version. It then resets the loader, sets up the /result mapping and fetches.
 * notifyUpdated copies the entry named message from the parser results.
 */
package com.garmenia.wansa3_tw.logic.buyitem;

import android.text.TextUtils;

import com.garmenia.android.net.XmlListLoader;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlResult;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.util.Vector;

public class BuyItemInserter extends XmlListLoader {
	String[] resultPaths = { "result/message" };
	public String message = "";

	private void prepareRequest() {

		XmlValueMap map = XmlValueMap.create();

		map.setName("UpdateBuyItem_TBL");
		map.put("message", "message");
		this.load("/result", map);

		addKeys(resultPaths);
	}

	public boolean insertBuyItem(int itemType, int buyItemCount, String billingType) {

		String uuid = AppPreferences.getInstance().deviceUuid;
		// With no stored device uuid, nothing is sent and the method returns false.
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}

		// Cleared first so that a reply without a message entry leaves "" rather than text from an
		// earlier call.
		message = "";
		boolean result = false;

		String requestURL = String.format( AppConfig.serverUrl + "/app/wansa3_tw/buyitem/insert_item.jsp?uid=%s&item_type=%d&buy_item_count=%d&market=%s&billingtype=%s&version=%s",
				uuid, itemType, buyItemCount, AppConfig.getMarketName(), billingType, BaseApplication.getAppContext().getString(R.string.version_name));

		Log2.debug("UpdateBuyItemConnector", "requestURL = " + requestURL);

		init(0, false, null);

		prepareRequest();

		result = fetch(requestURL, 0);

		return result;
	}

	@Override
	protected void notifyUpdated() {
		Vector<XmlResult> list = parser.getResults();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).name.equals("message")) {
				message = list.get(i).value;
			}
		}

		super.notifyUpdated();
	}
}
