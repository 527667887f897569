/*
 * Loads the presents held for a receiver id and turns each returned item into a PresentItem in the
 * presents list. selectPresents clears the list, resets the loader, maps the ten item columns
 * under /result/items/item and fetches. The isSame override is where each item's values become a
 * PresentItem.
 */
package com.garmenia.wansa3_tw.logic.present;

import com.garmenia.android.data.NameValueStore;
import com.garmenia.android.net.XmlListLoader;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.assets.AppConfig;

import java.util.ArrayList;

public class PresentSelector extends XmlListLoader {
	private String[] resultPaths = { "result/items/totlacount", "result/items/realcount" };
	
	/**
	 * isSame adds PresentItem objects here. selectPresents clears the list before each request, so
	 * items from earlier calls are dropped.
	 */
	public ArrayList presents = new ArrayList();

	private void prepareSelect() {

		XmlValueMap map = XmlValueMap.create();

		map.setName("SelectPresent_TBL");
		map.put("id", "id");	
		map.put("recv_id", "recv_id");
		map.put("send_id", "send_id");		
		map.put("present_item_type", "present_item_type");
		map.put("present_total_count", "present_total_count");
		map.put("present_recv_count", "present_recv_count");
		map.put("present_version", "present_version");
		map.put("present_recv_time", "present_recv_time");
		map.put("present_send_time", "present_send_time");		
		map.put("update_date", "update_date");
		this.load("/result/items/item", map);

		addKeys(resultPaths);
	}

	// Stores each parsed item in presents.
	@Override
	protected boolean isSame(NameValueStore values, NameValueStore other) {
		
		final PresentItem item = new PresentItem();	
		item.loadFrom(values);
		presents.add(item);		
	
		// Returning false reports every pair as different.
		return false;
	}	
	
	public boolean selectPresents(String recvId, String useCheck) {
		
		boolean result = false;

		// recvId and useCheck are inserted without URL encoding, so they are sent exactly as
		// given.
		String requestURL = String.format( AppConfig.serverUrl + "/app/wansa3_tw/present/select_present.jsp?recv_id=%s&usecheck=%s",
				recvId, useCheck);

		Log2.debug("PresentSelectConnector", "requestURL = " + requestURL);

		init(0, false, null);

		presents.clear();

		prepareSelect();

		result = fetch(requestURL, 0);

		return result;
	}
	
}
