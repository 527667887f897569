package com.b.a;

/**
 * Stand-in for the missing obfuscated chat client library (com.b.a): the connect callback.
 */
public interface a {
	void a();
}
