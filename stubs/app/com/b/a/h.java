package com.b.a;

/**
 * Stand-in for the missing obfuscated chat client library (com.b.a): an event handler; the payload
 * is a JSONObject or a String, as the server sent it.
 */
public interface h {
	void a(Object payload);
}
