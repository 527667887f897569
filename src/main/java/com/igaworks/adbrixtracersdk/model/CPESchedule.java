/*
 * Holds one schedule built by JSON2ScheduleConverter: name, campaign type, segment conditions,
 * trigger, display data and two conversion keys. Apart from the field assignments there is no
 * logic, and unset parts stay null, or 0 for campaignType.
 */
package com.igaworks.adbrixtracersdk.model;

import java.util.List;

public class CPESchedule {
	
	private String name;
	private int campaignType;
	/**
	 * Raw List of ScheduleSegment. It is null when the JSON had no non-null "Segments".
	 */
	private List segments;
	private ScheduleTrigger trigger;
	private ScheduleDisplay displayData;
	/**
	 * When filled by the converter, both keys are decimal strings of long values.
	 */
	private String conversionKey;
	private String parentConversionKey;
	
	public CPESchedule(){
		
	}
	public CPESchedule(String name, int campaignType, List segments,
			ScheduleTrigger trigger, ScheduleDisplay displayData,
			String conversionKey, String parentConversionKey) {
		super();
		this.name = name;
		this.campaignType = campaignType;
		this.segments = segments;
		this.trigger = trigger;
		this.displayData = displayData;
		this.conversionKey = conversionKey;
		this.parentConversionKey = parentConversionKey;
	}
	public int getCampaignType() {
		return campaignType;
	}
	public String getConversionKey() {
		return conversionKey;
	}
	public ScheduleDisplay getDisplayData() {
		return displayData;
	}
	public String getName() {
		return name;
	}
	public String getParentConversionKey() {
		return parentConversionKey;
	}
	public List getSegments() {
		return segments;
	}
	public ScheduleTrigger getTrigger() {
		return trigger;
	}
	public void setCampaignType(int campaignType) {
		this.campaignType = campaignType;
	}
	/**
	 * Named setConditions but writes segments, which is read back through getSegments.
	 */
	public void setConditions(List segments) {
		this.segments = segments;
	}
	public void setConversionKey(String conversionKey) {
		this.conversionKey = conversionKey;
	}
	public void setDisplayData(ScheduleDisplay displayData) {
		this.displayData = displayData;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentConversionKey(String parentConversionKey) {
		this.parentConversionKey = parentConversionKey;
	}
	public void setTrigger(ScheduleTrigger trigger) {
		this.trigger = trigger;
	}
	
}
