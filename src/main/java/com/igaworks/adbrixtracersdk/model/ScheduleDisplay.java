/*
 * Holds the display part of a schedule as three strings. The converter copies them verbatim from
 * the "type", "url" and "click_action" keys, and any missing key leaves its field null.
 */
package com.igaworks.adbrixtracersdk.model;

public class ScheduleDisplay {
	
	private String type;
	private String url;
	private String clickAction;
	public ScheduleDisplay(){
		
	}
	public ScheduleDisplay(String type, String url, String clickAction) {
		super();
		this.type = type;
		this.url = url;
		this.clickAction = clickAction;
	}
	public String getClickAction() {
		return clickAction;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setClickAction(String clickAction) {
		this.clickAction = clickAction;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
