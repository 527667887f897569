/*
 * Holds the trigger settings of one schedule: group and activity names, a count, an interval, a
 * continuous flag, progress display text, reset settings and a completion message with its display
 * time. There is no logic beyond the default set in the no-argument constructor. The converter
 * fills an instance only through setters.
 */
package com.igaworks.adbrixtracersdk.model;

public class ScheduleTrigger {
	private String group;
	private String activity;
	private int count;
	/**
	 * Stored as a long, but the converter fills it through getInt, so values parsed from JSON fit
	 * in an int.
	 */
	private long intervalMSec;
	private boolean continuous;
	/**
	 * Read through isProgressShow() and written through setProgressShow().
	 */
	private boolean isProgressShow;
	private String progressTitle;
	private String progressMessage;
	private String resetType;
	/**
	 * Defaults to -1 only in the no-argument constructor. With the full constructor it is whatever
	 * the caller passes.
	 */
	private int resetData;
	private String completeMessage;
	/**
	 * Stays 0 when "CompleteToastmsec" is missing or null in the JSON.
	 */
	private int completeToastMSec;
	
	/**
	 * Setting -1 here lets a trigger with no "ResetData" be told apart from one whose "ResetData"
	 * was 0.
	 */
	public ScheduleTrigger(){
		this.resetData = -1; 
	}
	/**
	 * Copies every value as given, including resetData, so the -1 default does not apply here.
	 */
	public ScheduleTrigger(String group, String activity, int count,
			long intervalMSec, boolean continuous, boolean isProgressShow,
			String progressTitle, String progressMessage,
			String resetType, int resetData, 
			String completeMessage, int completeToastMSec) {
		super();
		this.group = group;
		this.activity = activity;
		this.count = count;
		this.intervalMSec = intervalMSec;
		this.continuous = continuous;
		this.isProgressShow = isProgressShow;
		this.progressTitle = progressTitle;
		this.progressMessage = progressMessage;
		this.resetType = resetType;
		this.resetData = resetData;
		this.completeMessage = completeMessage;
		this.completeToastMSec = completeToastMSec;
	}
	
	public String getActivity() {
		return activity;
	}
	public String getCompleteMessage() {
		return completeMessage;
	}
	public int getCompleteToastMSec() {
		return completeToastMSec;
	}
	public int getCount() {
		return count;
	}
	public String getGroup() {
		return group;
	}
	public long getIntervalMSec() {
		return intervalMSec;
	}
	public String getProgressMessage() {
		return progressMessage;
	}
	public String getProgressTitle() {
		return progressTitle;
	}
	public int getResetData() {
		return resetData;
	}
	public String getResetType() {
		return resetType;
	}
	public boolean isContinuous() {
		return continuous;
	}
	public boolean isProgressShow() {
		return isProgressShow;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public void setCompleteMessage(String completeMessage) {
		this.completeMessage = completeMessage;
	}
	public void setCompleteToastMSec(int completeToastMSec) {
		this.completeToastMSec = completeToastMSec;
	}
	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public void setIntervalMSec(long intervalMSec) {
		this.intervalMSec = intervalMSec;
	}
	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}
	public void setProgressShow(boolean isProgressShow) {
		this.isProgressShow = isProgressShow;
	}
	public void setProgressTitle(String progressTitle) {
		this.progressTitle = progressTitle;
	}
	public void setResetData(int resetData) {
		this.resetData = resetData;
	}
	public void setResetType(String resetType) {
		this.resetType = resetType;
	}
}
