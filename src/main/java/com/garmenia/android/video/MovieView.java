/*
 * Defines the playback contract that callers use without knowing the concrete player: loading a
 * path, starting, pausing, seeking and releasing, querying state, position and surface, and
 * registering a MovieViewListener for prepared and completion events.
 */
package com.garmenia.android.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;

public interface MovieView {
	public Uri getUri();
	public void start2();
	public void setTempStorage(final int key, final File path);
	public void startVideoPlay2(final Context mContext, final String videoPath);
	public void pause2();
	public void startAt(final int startTime);
	public void release2(boolean cleartargetstate);
	public void seekTo(final int msec);
	public boolean isPlaying();
	public boolean isIdle();
	public boolean isPrepared();
	public int getCurrentTime();
	public void setVolume(final float leftVolScalar);
	public SurfaceHolder getSurfaceHolder();
	public void setAutoStart(final boolean value);
	public void setVisibility(int visibility);
	public void setMovieViewEvent(final MovieViewListener pListener);
	public void setSurface(Surface surface);
}
