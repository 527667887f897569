package com.google.android.gles_jni;

/**
 * Stand-in for the device's GL context object (the host's part: there is no GPU here, and the real
 * class's natives can't load outside Robolectric's instrumentation). EGL10's constants create one.
 */
public class GLImpl {
	public GLImpl() {
	}
}
