/*
 * Contract for a payment provider: start a purchase by product index, receive the hosting activity
 * and release its resources.
 */
package com.garmenia.wansa3_tw.logic.billing;

import android.app.Activity;

public abstract interface BillingCallback
{
	public abstract void buyProduct(int type);
	public abstract void setActivity(Activity currentActivity, int resultCode);
	public abstract void dispose();
}
