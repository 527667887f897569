/*
 * Plain data holder for a counter record tied to a group and activity name pair. It holds the
 * counter value, a year, month, day and hour set together with a matching set of "Updated" parts,
 * and three datetime strings. It has no logic: values come from the full constructor or the
 * setters, unchecked and unchanged.
 */
package com.igaworks.adbrixtracersdk.model;

public class ActivityCounter {
	/**
	 * Number of this counter record, copied as given. Nothing in this class assigns it.
	 */
	private int activityCounterNo;
	/**
	 * These four parts are separate ints. No range is checked, so any int is accepted.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private String group;
	private String activity;
	/**
	 * Plain int count. It is changed only through setCounter, so any increment happens outside
	 * this class.
	 */
	private int counter;
	/**
	 * Second set of date parts, set independently of year, month, day and hour above.
	 */
	private int yearUpdated;
	private int monthUpdated;
	private int dayUpdated;
	private int hourUpdated;
	/**
	 * The three datetime values are kept as strings in whatever format the caller supplies. No
	 * parsing or checking is done.
	 */
	private String registDatetime;
	private String updateDatetime;
	private String noCountingUpdateDatetime;
	
	public ActivityCounter()
	{
		
	}
	
	/**
	 * Copies all fifteen values in parameter order. Nulls are kept for the strings.
	 */
	public ActivityCounter(int activityCounterNo, int year, int month, int day, int hour, String group, 
			String activity, int counter, int yearUpdated, int monthUpdated, int dayUpdated, int hourUpdated, String registDatetime,
			String updateDatetime, String noCountingUpdateDatetime )
	{
		this.activityCounterNo = activityCounterNo;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.group = group;
		this.activity = activity;
		this.counter = counter;
		this.yearUpdated = yearUpdated;
		this.monthUpdated = monthUpdated;
		this.dayUpdated = dayUpdated;
		this.hourUpdated = hourUpdated;
		this.registDatetime = registDatetime;
		this.updateDatetime = updateDatetime;
		this.noCountingUpdateDatetime = noCountingUpdateDatetime;
	}

	public String getActivity() {
		return activity;
	}

	public int getActivityCounterNo() {
		return activityCounterNo;
	}

	public int getCounter() {
		return counter;
	}

	public int getDay() {
		return day;
	}

	public int getDayUpdated() {
		return dayUpdated;
	}

	public String getGroup() {
		return group;
	}

	public int getHour() {
		return hour;
	}

	public int getHourUpdated() {
		return hourUpdated;
	}

	public int getMonth() {
		return month;
	}

	public int getMonthUpdated() {
		return monthUpdated;
	}

	public String getNoCountingUpdateDatetime() {
		return noCountingUpdateDatetime;
	}

	public String getRegistDatetime() {
		return registDatetime;
	}

	public String getUpdateDatetime() {
		return updateDatetime;
	}

	public int getYear() {
		return year;
	}

	public int getYearUpdated() {
		return yearUpdated;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setActivityCounterNo(int activityCounterNo) {
		this.activityCounterNo = activityCounterNo;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDayUpdated(int dayUpdated) {
		this.dayUpdated = dayUpdated;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setHourUpdated(int hourUpdated) {
		this.hourUpdated = hourUpdated;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setMonthUpdated(int monthUpdated) {
		this.monthUpdated = monthUpdated;
	}

	public void setNoCountingUpdateDatetime(String noCountingUpdateDatetime) {
		this.noCountingUpdateDatetime = noCountingUpdateDatetime;
	}

	public void setRegistDatetime(String registDatetime) {
		this.registDatetime = registDatetime;
	}

	public void setUpdateDatetime(String updateDatetime) {
		this.updateDatetime = updateDatetime;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setYearUpdated(int yearUpdated) {
		this.yearUpdated = yearUpdated;
	}
}
