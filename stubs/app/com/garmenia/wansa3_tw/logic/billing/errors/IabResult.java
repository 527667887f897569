package com.garmenia.wansa3_tw.logic.billing.errors;

/**
 * Stand-in for the Google Play in-app billing helper's result (IabResult). A response of 0 is
 * success; the negative codes are the helper's own (-1002 bad response, -1005 user cancelled).
 */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
