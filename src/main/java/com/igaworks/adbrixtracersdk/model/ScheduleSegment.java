/*
 * Holds one segment condition of a schedule: scheme, key, op, and a value held either as a single
 * string or as a list.
 */
package com.igaworks.adbrixtracersdk.model;

import java.util.List;

public class ScheduleSegment {
	
	private String scheme;
	private String key;
	private String op;
	/**
	 * The converter sets val or listVal, never both. Both stay null when "val" is missing or JSON
	 * null.
	 */
	private String val;
	/**
	 * Raw List of String, one entry per element of a JSON "val" array.
	 */
	private List listVal;
	
	public ScheduleSegment(){
		
	}
	public ScheduleSegment(String scheme, String key, String op, String val,
			List listVal) {
		super();
		this.scheme = scheme;
		this.key = key;
		this.op = op;
		this.val = val;
		this.listVal = listVal;
	}
	
	public String getKey() {
		return key;
	}
	public List getListVal() {
		return listVal;
	}
	public String getOp() {
		return op;
	}
	public String getScheme() {
		return scheme;
	}
	public String getVal() {
		return val;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setListVal(List listVal) {
		this.listVal = listVal;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	public void setVal(String val) {
		this.val = val;
	}
}
