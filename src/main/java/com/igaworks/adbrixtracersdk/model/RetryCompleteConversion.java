/*
 * Pairs a conversion key with a retry count. It is a plain holder with no logic, and the count is
 * neither bounded nor changed here.
 */
package com.igaworks.adbrixtracersdk.model;

public class RetryCompleteConversion 
{
	private String conversionKey;
	/**
	 * Only setRetryCount changes this value.
	 */
	private int retryCount;
	
	public RetryCompleteConversion()
	{
		
	}
	
	public RetryCompleteConversion(String conversionKey, int retryCount)
	{
		this.conversionKey = conversionKey;
		this.retryCount = retryCount;
	}

	public String getConversionKey() {
		return conversionKey;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setConversionKey(String conversionKey) {
		this.conversionKey = conversionKey;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	
}
