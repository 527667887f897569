package com.garmenia.wansa3_tw.logic.billing.errors;

/**
 * Stand-in for the in-app billing helper's Purchase: one bought, not yet consumed product.
 */
public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
