/*
 * Tells the server how many units of a given present were received and keeps the reply text in
 * message. updateUsePresent requires a stored device uuid, builds the request from the present id
 * and received count, resets the loader, sets up the /result mapping and fetches. notifyUpdated
 * copies the message entry from the parser results.
 */
package com.garmenia.wansa3_tw.logic.present;

import android.text.TextUtils;

import com.garmenia.android.net.XmlListLoader;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlResult;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;

import java.util.Vector;

public class PresentUseUpdater extends XmlListLoader {
	String[] resultPaths = { "result/message" };
	public String message = "";
	
	private void prepareRequest() {

		XmlValueMap map = XmlValueMap.create();

		map.setName("UpdateUsePresent_TBL");
		map.put("message", "message");
		this.load("/result", map);

		addKeys(resultPaths);
	}

	public boolean updateUsePresent(int id, int recvCount) {

		String uuid = AppPreferences.getInstance().deviceUuid;
		// The uuid only gates the call; the request itself carries just id and recv_count.
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}

		message = "";
		boolean result = false;

		String requestURL = String.format( AppConfig.serverUrl + "/app/wansa3_tw/present/update_use_present.jsp?id=%d&recv_count=%d",
				id, recvCount);

		Log2.debug("UpdateUsePresentConnector", "requestURL = " + requestURL);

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
