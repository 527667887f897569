/*
 * A video view built on SystemVideoView that implements MovieView. Every constructor registers the
 * view itself for the prepared, completion and error events. It keeps its own prepared flag and
 * forwards the prepared and completion events to a MovieViewListener. startVideoPlay2 decrypts
 * ".obj" and ".dat" files into a temporary file and plays that file; other paths play directly.
 * Most playback controls log exceptions and swallow them. onMeasure sizes the view to the libGDX
 * graphics size or to the display.
 */
package com.garmenia.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;

import com.badlogic.gdx.Gdx;
import com.garmenia.crypto.CryptoJniNativeCalls;

import java.io.File;

public class MediaPlayerView extends SystemVideoView implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MovieView {
	private boolean stopped = false;
	/**
	 * True only from onPrepared until the next startVideoPlay2 or release2. isPrepared returns
	 * this instead of asking the superclass.
	 */
	private boolean prepared = false;
	/**
	 * Set when an ".obj" file is decrypted for playback, and set back to false in onPrepared.
	 */
	public boolean useDummyData = false;	
	private MovieViewListener listener = null;
	/**
	 * dummyKey and cacheDir come from setTempStorage, so that call must happen before
	 * startVideoPlay2 to take effect.
	 */
	private int dummyKey = 0;
	/**
	 * When this is null, the decrypted file path is "/.temp.dat" at the filesystem root.
	 */
	private File cacheDir = null;
	
	public MediaPlayerView(Context context) {
		super(context);
		initVideoView();
	}
	
	/**
	 * Any exception is only logged, so the caller gets no sign that starting failed.
	 */
	@Override
	public void start2() {
		try{
			stopped = false;
			super.start2();
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "start");			
		}
		catch(Exception e) {
			com.garmenia.android.logging.Log2.debug("MediaPlayerView", "MovieView - Start() : " + e.toString());
		}
	}

	@Override
	public void seekTo(int msec) {
		try{
			stopped = false;
			super.seekTo(msec);
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "seekTo" + msec);			
		}
		catch(Exception e) {
			com.garmenia.android.logging.Log2.debug("MediaPlayerView", "MovieView - SeekTo() : " + e.toString());
		}
	}
	
	@Override
	public void setTempStorage(int key, File tempdir) {
		dummyKey = key;
		cacheDir = tempdir;
	}
	
	@Override
	public void startVideoPlay2(Context context, String filePath) {
		com.garmenia.android.logging.Log2.debug("MediaPlayerView", "startVideoPlay() filepath = " + filePath);
		try{
			stopped = false;
			prepared = false;
			
			String temp = "/.temp.dat";
			synchronized(this) {
				if(cacheDir != null) {
					temp = cacheDir.getAbsolutePath()+temp;
				}
				
				// ".obj" files use the key-based routine with dummyKey, while ".dat" files use the
				// AES routine, which takes no key argument here.
				if(filePath.endsWith(".obj")) {
					CryptoJniNativeCalls.fileDummyCrypt(filePath, temp, 1, dummyKey);
					setVideoPath(temp);
					useDummyData = true;
					com.garmenia.android.logging.Log2.info("MediaPlayerView", "mUseDummyData setVideoPath =" + filePath);
					com.garmenia.android.logging.Log2.info("MediaPlayerView", "mUseDummyData tempfilepath =" + temp);
				}
				else if(filePath.endsWith(".dat")) {
					CryptoJniNativeCalls.fileAESCrypt(filePath, temp, 1);
					setVideoPath(temp);
					com.garmenia.android.logging.Log2.info("MediaPlayerView", "mUseCrypto setVideoPath =" + filePath);
					com.garmenia.android.logging.Log2.info("MediaPlayerView", "mUseCrypto tempfilepath =" + temp);
				}
				else
					setVideoPath(filePath);
			}
		}
		catch(Exception e) {
			throw e;
		}				
		
	}	

	@Override
	public void pause2() {
		try{
			stopped = false;
			 super.pause2();
			 com.garmenia.android.logging.Log2.info("MediaPlayerView", "pause");
		}
		catch(Exception e) {
			com.garmenia.android.logging.Log2.debug("MediaPlayerView", "MovieView - Pause() : " + e.toString());
		}
	}

	@Override
	public void startAt(int msec) {
		try{
			stopped = false;
			seekTo(msec);			
			super.start2();
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "start after seekTo");			
		}
		catch(Exception e) {
			com.garmenia.android.logging.Log2.debug("MediaPlayerView", "MovieView - Start(int msec) : " + e.toString());
		}
	}

	@Override
	public void release2(boolean clearTargetState) {
		try{
			stopped = true;
			prepared = false;
			stopPlayback(clearTargetState);
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "stopPlayback");	
		}
		catch(Exception e) {
			com.garmenia.android.logging.Log2.debug("MediaPlayerView", "MovieView - Stop() : " + e.toString());
		}
	}

	public MediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView();
	}

	public MediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	/**
	 * Runs from every constructor. onInfo is implemented, but this method does not register it.
	 */
	public void initVideoView() {
		setOnPreparedListener(this);
		com.garmenia.android.logging.Log2.info("MediaPlayerView", "setOnPreparedListener");
		setOnCompletionListener(this);
		com.garmenia.android.logging.Log2.info("MediaPlayerView", "setOnCompletionListener");
		setOnErrorListener(this);
		com.garmenia.android.logging.Log2.info("MediaPlayerView", "setOnErrorListener");
	}
	
	@Override
	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * Does nothing, so any surface passed in is ignored.
	 */
	@Override
	public void setSurface(Surface surface) {
	}

	@Override
	public int getCurrentTime() {
		// -1 is returned when the position query throws, for example when there is no player.
		int time = -1;
		try{
			time = super.getCurrentPosition();
		}
		catch(Exception e) {
			Log.d("MediaPlayerView", "MovieView - GetCurrentTime() : " + e.toString());
		}
		return time;
	}
	
	@Override
	public void setMovieViewEvent(MovieViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		com.garmenia.android.logging.Log2.info("MediaPlayerView", "onCompletion");
		stopped = true;
		if(listener != null)
			listener.onPlaybackCompleted();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		com.garmenia.android.logging.Log2.info("MediaPlayerView", "onError");
		switch(what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onError-MEDIA_ERROR_UNKNOWN" + extra);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onError-MEDIA_ERROR_SERVER_DIED" + extra);
			break;
		default:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onError-DEFAULT(" + what + ")" + extra);
			break;
		}
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		com.garmenia.android.logging.Log2.info("MediaPlayerView", "onInfo");
		switch(what) {
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onInfo-MEDIA_INFO_BAD_INTERLEAVING" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onInfo-MEDIA_INFO_METADATA_UPDATE" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onInfo-MEDIA_INFO_NOT_SEEKABLE" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onInfo-MEDIA_INFO_UNKNOWN" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onInfo-MEDIA_INFO_VIDEO_TRACK_LAGGING" + extra);
			break;
		default:
			com.garmenia.android.logging.Log2.info("MediaPlayerView", "onInfo-DEFAULT(" + what + ")" + extra);
			break;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if(dm != null)
		{
			if(Gdx.graphics != null && Gdx.graphics.getWidth() != 0)
				setMeasuredDimension(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			else
				setMeasuredDimension(dm.widthPixels, dm.heightPixels);
		}	
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		com.garmenia.android.logging.Log2.info("MediaPlayerView", "onPrepared");
		useDummyData = false;
		prepared = true;
		if(listener != null)
			listener.onPlaybackPrepared();
	}

	@Override
	public void setAutoStart(boolean startNow) {
		shouldPlay = startNow;
	}

}
