/*
 * Callback that SurfaceCallback invokes after the shared player is released because the surface
 * was destroyed.
 */
package com.garmenia.android.video;

public interface PlaybackReleaseListener {
	public void onRelease();
}
