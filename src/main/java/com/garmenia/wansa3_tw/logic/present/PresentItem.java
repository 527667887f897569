/*
 * Holds one present record and fills it from a name-value store whose keys are the column names
 * used by the present select mapping.
 */
package com.garmenia.wansa3_tw.logic.present;

import com.garmenia.android.data.NameValueStore;

public class PresentItem {
	public int id = 0;
	public String recvId = null;	
	public String sendId = null;	
	public int presentItemType = 0;
	public int presentTotalCount = 0;	
	public int presentRecvCount = 0;	
	public int presentVersion = 0;
	public String presentRecvTime = null;
	public String presentSendTime = null;	
	public String updateDate = null;
	
	/**
	 * The five numeric fields go through Integer.parseInt, which throws NumberFormatException on a
	 * value that is null or not a whole number. The string fields are copied as returned.
	 */
	public void loadFrom(NameValueStore values) {

		this.id = Integer.parseInt(values.get("id"));
		this.recvId = values.get("recv_id");
		this.sendId = values.get("send_id");		
		this.presentItemType = Integer.parseInt(values.get("present_item_type"));
		this.presentTotalCount = Integer.parseInt(values.get("present_total_count"));
		this.presentRecvCount = Integer.parseInt(values.get("present_recv_count"));		
		this.presentVersion = Integer.parseInt(values.get("present_version"));
		this.presentRecvTime = values.get("present_recv_time");
		this.presentSendTime = values.get("present_send_time");
		this.updateDate = values.get("update_date");
	}
}
