package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL (android-all's EGLImpl is native and there is no GPU here). Under
 * Robolectric, EGLContext (a javax class) is loaded outside the sandbox and takes this class from the
 * test class path: no display, no config, so libGDX finds no OpenGL ES 2.0 and builds its GL 1 view.
 */
public class EGLImpl implements EGL10 {
	/**
	 * Unlike the EGL standard, where a successful call with no match returns true and a count of
	 * zero, this stub zeroes the count and returns false.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
		if (count != null && count.length > 0) count[0] = 0;
		return false;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) { return EGL_NO_CONTEXT; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return EGL_NO_SURFACE; }
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return false; }
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return false; }
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) { return eglChooseConfig(display, null, configs, size, count); }
	public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
	public EGLDisplay eglGetDisplay(Object display) { return EGL_NO_DISPLAY; }
	/**
	 * A real EGL gives the last call's error; this stub always gives EGL_NOT_INITIALIZED.
	 */
	public int eglGetError() { return EGL_NOT_INITIALIZED; }
	public boolean eglInitialize(EGLDisplay display, int[] version) { return false; }
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return false; }
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
	public String eglQueryString(EGLDisplay display, int name) { return null; }
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }
	public boolean eglTerminate(EGLDisplay display) { return true; }
	public boolean eglWaitGL() { return false; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
}
