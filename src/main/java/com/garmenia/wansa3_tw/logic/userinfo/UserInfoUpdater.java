/*
 * Uploads device details to the server and keeps the reply text in message: the uuid, model, OS
 * version, network operator, locale, market name and app version. updateUserInfo builds the URL
 * from AppPreferences, resets the loader, sets up the /result mapping and fetches. notifyUpdated
 * copies the message entry from the parser results.
 */
package com.garmenia.wansa3_tw.logic.userinfo;

import android.text.TextUtils;

import com.garmenia.android.net.XmlListLoader;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlResult;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class UserInfoUpdater extends XmlListLoader {
	String[] resultPaths = { "result/message" };
	public String message = "";
	
	private void prepareRequest() {

		XmlValueMap map = XmlValueMap.create();

		map.setName("UpdateUserInfo_TBL");
		map.put("message", "message");
		this.load("/result", map);

		addKeys(resultPaths);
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

	public boolean updateUserInfo() {
		AppPreferences ps = AppPreferences.getInstance();
		
		String uuid = ps.deviceUuid;
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}

		// Cleared first so that a reply lacking a message entry leaves "" instead of the previous
		// call's text.
		message = "";
		boolean result = false;

		String requestURL;
		
		try {
			// Model, operator and locale are URL-encoded as UTF-8, so spaces become + and
			// non-ASCII characters become %XX bytes. The uuid, OS version, market and version are
			// inserted as given.
			requestURL = String.format(
					AppConfig.serverUrl + "/app/wansa3_tw/userinfo/update_userinfo.jsp?uid=%s&model=%s&os_version=%s&agency=%s&language=%s&market=%s&version=%s",
					uuid,
					URLEncoder.encode(ps.deviceModel, "UTF-8"),					
					ps.osVersion,
					URLEncoder.encode(ps.networkOperator, "UTF-8"),
					URLEncoder.encode(ps.locale, "UTF-8"),
					AppConfig.getMarketName(),
					BaseApplication.getAppContext().getString(R.string.version_name));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// result is still false here, so an encoding failure returns false without sending
			// anything.
			return result;
		}

		Log2.debug("UpdateUserInfoConnector", "requestURL = " + requestURL);

		init(0, false, null);

		prepareRequest();

		result = fetch(requestURL, 0);

		return result;

	}
}
