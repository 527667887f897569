/*
 * Sends the player's money, level, experience, cash and coin values to the server and keeps the
 * reply text in message. updatePoints checks for a device uuid, formats the values into the
 * request URL, resets the loader, sets up the /result mapping and fetches. notifyUpdated then
 * picks the message entry out of the parser results.
 */
package com.garmenia.wansa3_tw.logic.points;

import android.text.TextUtils;

import com.garmenia.android.net.XmlListLoader;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlResult;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;

import java.util.Vector;

public class PointsUpdater extends XmlListLoader {
	String[] resultPaths = { "result/message" };
	public String message = "";
	
	private void prepareRequest() {

		XmlValueMap map = XmlValueMap.create();

		map.setName("UpdatePoints_TBL");
		map.put("message", "message");
		this.load("/result", map);

		addKeys(resultPaths);
	}

	public boolean updatePoints(int money, int level, int exp, int cash, int coin) {

		String uuid = AppPreferences.getInstance().deviceUuid;
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}

		message = "";
		boolean result = false;

		// Each int is written in decimal through %d, so money 1200 and level 7 give
		// money=1200&level=7.
		String requestURL = String.format( AppConfig.serverUrl + "/app/wansa3_tw/points/update_points.jsp?uid=%s&money=%d&level=%d&exp=%d&cash=%d&coin=%d",
				uuid, money, level, exp, cash, coin);

		Log2.debug("UpdatePointsConnector", "requestURL = " + requestURL);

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
