package org.acra.sender;

/**
 * Stand-in for ACRA's HttpSender: only the method and type names the annotation takes. Nothing
 * is sent; reports stay on the device (org.acra.ErrorReporter).
 */
public class HttpSender {
	public enum Method {
		POST, PUT
	}

	public enum Type {
		FORM, JSON
	}
}
