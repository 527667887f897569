/*
 * Checked exception for billing errors, with an optional detail message.
 */
package com.garmenia.wansa3_tw.logic.billing.errors;

public class BillingException extends Exception {

	public BillingException() {
    }

    public BillingException(String detailMessage) {
        super(detailMessage);
    }
}
