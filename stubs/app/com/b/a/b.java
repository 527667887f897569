package com.b.a;

/**
 * Stand-in for the missing obfuscated chat client library (com.b.a): the disconnect callback.
 */
public interface b {
	void a();
}
