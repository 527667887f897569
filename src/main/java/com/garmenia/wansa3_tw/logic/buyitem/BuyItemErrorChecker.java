/*
 * Asks the server how many buy-item errors are recorded for this device and keeps that number in
 * errorCount. checkBuyItemError resets the count and the loader, sets up the /result mapping, and
 * requests a URL carrying the device uuid. The notifyUpdated override then reads the entry named
 * count from the parser results.
 */
package com.garmenia.wansa3_tw.logic.buyitem;

import com.garmenia.android.net.XmlListLoader;
import com.garmenia.xml.XmlResult;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;

import java.util.Vector;

public class BuyItemErrorChecker extends XmlListLoader {
	private String[] resultPaths = { "result/count"};
	public int errorCount = 0;

	private void prepareRequest() {

		XmlValueMap map = XmlValueMap.create();

		map.setName("BuyItemError_TBL");
		map.put("count", "count");
		this.load("/result", map);

		addKeys(resultPaths);
	}

	@Override
	protected void notifyUpdated() {
		Vector<XmlResult> list = parser.getResults();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).name.equals("count")) {
				// parseInt throws NumberFormatException if the value is not a whole number.
				errorCount = Integer.parseInt(list.get(i).value);
			}
		}

		super.notifyUpdated();
	}

	public boolean checkBuyItemError() {
		errorCount = 0;

		init(0, false, null);

		prepareRequest();

		String requestURL = String.format(AppConfig.serverUrl + "/app/wansa3_tw/buyitem/get_point_buy_item_error.jsp?uid=%s",
				AppPreferences.getInstance().deviceUuid);
		return fetch(requestURL, 0);
	}
}
