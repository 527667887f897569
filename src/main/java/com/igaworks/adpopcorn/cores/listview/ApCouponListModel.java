/*
 * Holds one coupon's code and item name; both default to empty strings and the setters replace
 * them unchecked.
 */
package com.igaworks.adpopcorn.cores.listview;

public class ApCouponListModel {
	private String couponCode = "";
	private String itemName = "";
	
	public String getCouponCode()
	{
		return this.couponCode;
	}
	
	public String getItemName()
	{
		return this.itemName;
	}
	
	public void setCouponCode(String couponCode)
	{
		this.couponCode = couponCode;
	}
	
	public void setItemName(String itemName){
		this.itemName = itemName;
	}
}
