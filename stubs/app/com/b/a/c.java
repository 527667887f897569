package com.b.a;

/**
 * Stand-in for the missing obfuscated chat client library (com.b.a): the error callback
 * (d.ERROR_CONNECT, d.ERROR_PROTOCOL).
 */
public interface c {
	void a(int errType);
}
