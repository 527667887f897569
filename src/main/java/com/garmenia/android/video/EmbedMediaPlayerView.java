/*
 * Adapts the inherited embedded player to the MovieView contract, adding decryption of protected
 * sources and listener wiring. startVideoPlay2 chooses the source: a path ending in .obj or .dat
 * is first decrypted by native code into a temp file, and that file is loaded instead, while any
 * other path is loaded directly. The constructor registers this object for prepared, completion
 * and error callbacks, which update the prepared flag and forward to the MovieViewListener given
 * to setMovieViewEvent. Start, pause, seek and release wrap the inherited calls, log them, and
 * catch any exception into a debug log.
 */
package com.garmenia.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.garmenia.android.logging.Log2;
import com.garmenia.crypto.CryptoJniNativeCalls;

import java.io.File;

public class EmbedMediaPlayerView extends EmbedMediaPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MovieView {
	
	/**
	 * Set true by release2 and onCompletion, and cleared by each start, seek, pause and load call.
	 */
	private boolean stopped = false;
	/**
	 * True from onPrepared until the next startVideoPlay2 or release2; isPrepared returns it.
	 */
	private boolean prepared = false;
	/**
	 * Set when a .obj source was decrypted, and cleared again when onPrepared runs.
	 */
	public boolean useDummyData = false;
	private MovieViewListener viewListener = null;
	/**
	 * Key and directory from setTempStorage; they must be set before startVideoPlay2 to affect the
	 * decryption and the temp file location.
	 */
	private int dummyKey = 0;
	private File tempDir = null;
	
	public EmbedMediaPlayerView(final Context pContext, final SurfaceHolder pSurfaceHolder,
			final PlaybackReleaseListener pPlaybackOwner) {
		super(pContext, pSurfaceHolder, pPlaybackOwner);
		
		setupHolder();
	}
	
	@Override
	public void start2() {
		// Exceptions from the base call are logged at debug level and not rethrown, so callers get
		// no failure signal.
		try {
			stopped = false;
			super.start2();
			Log2.info("EmbedMediaPlayerView", "start");
		} catch (final Exception ex) {
			Log2.debug("EmbedMediaPlayerView", "MovieView - Start() : " + ex.toString());
		}
	}
	
	@Override
	public void seekTo(final int msec) {
		try {
			stopped = false;
			super.seekTo(msec);
			Log2.info("EmbedMediaPlayerView", "seekTo" + msec);
		} catch (final Exception ex) {
			Log2.debug("EmbedMediaPlayerView", "MovieView - SeekTo() : " + ex.toString());
		}
	}
	
	@Override
	public void setTempStorage(final int key, final File tempPath) {
		dummyKey = key;
		tempDir = tempPath;
	}
	
	@Override
	public void startVideoPlay2(final Context mContext, final String filepath2) {
		Log2.debug("EmbedMediaPlayerView", "startVideoPlay() filepath = " + filepath2);
		
		try {
			stopped = false;
			prepared = false;
			
			// Holds this instance's lock while decrypting and loading, so two loads on the same
			// view do not write the temp file at the same time.
			synchronized (this) {
				// Every decrypted source uses the same file name, so each encrypted load
				// overwrites the previous temp file; with tempDir /x the path is /x/.temp.dat.
				String tempfilepath = "/.temp.dat";
				if (tempDir != null) {
					tempfilepath = tempDir.getAbsolutePath() + "/.temp.dat";
				}
				
				// encrypted sources are decrypted into the temp file, which is played instead
				if (filepath2.endsWith(".obj")) {
					// Only this branch passes dummyKey, taken from setTempStorage.
					CryptoJniNativeCalls.fileDummyCrypt(filepath2, tempfilepath, 1, dummyKey);
					this.setVideoPath(tempfilepath);
					useDummyData = true;
					Log2.info("EmbedMediaPlayerView", "mUseDummyData setVideoPath =" + filepath2);
					Log2.info("EmbedMediaPlayerView", "mUseDummyData tempfilepath =" + tempfilepath);
					// Returning here skips the setVideoPath call at the end, which would load the
					// still-encrypted original.
					return;
				}
				else if (filepath2.endsWith(".dat")) {
					// The .dat branch uses no key and leaves useDummyData unchanged.
					CryptoJniNativeCalls.fileAESCrypt(filepath2, tempfilepath, 1);
					this.setVideoPath(tempfilepath);
					Log2.info("EmbedMediaPlayerView", "mUseCrypto setVideoPath =" + filepath2);
					Log2.info("EmbedMediaPlayerView", "mUseCrypto tempfilepath =" + tempfilepath);
					return;
				}
				
			}
		} catch (final Exception ex) {
			throw ex;
		}
		
		// Reached only for paths ending in neither .obj nor .dat, such as movie.mp4, which is
		// loaded unchanged.
		this.setVideoPath(filepath2);
	}
	
	@Override
	public void pause2() {
		try {
			stopped = false;
			super.pause2();
			Log2.info("EmbedMediaPlayerView", "pause");
		} catch (final Exception ex) {
			Log2.debug("EmbedMediaPlayerView", "MovieView - Pause() : " + ex.toString());
		}
		
	}
	
	@Override
	public void startAt(final int startTime) {
		try {
			stopped = false;
			// Calls this class's seekTo, so a failed seek is logged there and the start still
			// follows.
			seekTo(startTime);
			// Calls the base start directly, which skips the logging in this class's start2.
			super.start2();
			Log2.info("EmbedMediaPlayerView", "start after seekTo");
		} catch (final Exception ex) {
			Log2.debug("EmbedMediaPlayerView", "MovieView - Start(int msec) : " + ex.toString());
		}
	}
	
	@Override
	public void release2(boolean cleartargetstate) {
		try {
			// The flags are cleared before stopPlayback, so they show the release even if that
			// call throws.
			stopped = true;
			prepared = false;
			stopPlayback(cleartargetstate);
			Log2.info("EmbedMediaPlayerView", "stopPlayback");
		} catch (final Exception ex) {
			Log2.debug("EmbedMediaPlayerView", "MovieView - Stop() : " + ex.toString());
		}
	}
	
	@Override
	public boolean isPrepared() {
		return prepared;
	}
	
	@Override
	public int getCurrentTime() {
		// Returns -1 when the base position call throws.
		int currentTime = -1;
		
		try {
			currentTime = super.getCurrentPosition();
		} catch (final Exception ex) {
			Log.d("EmbedMediaPlayerView", "MovieView - GetCurrentTime() : " + ex.toString());
		}
		
		return currentTime;
	}
	
	/**
	 * Does nothing, so visibility requests made through MovieView have no effect on this player.
	 */
	@Override
	public void setVisibility(final int visibility) {
	}
	
	/**
	 * Registers this object for prepared, completion and error callbacks through the inherited
	 * setters.
	 */
	public void setupHolder() {
		setOnPreparedListener(this);
		Log2.info("EmbedMediaPlayerView", "setOnPreparedListener");
		setOnCompletionListener(this);
		Log2.info("EmbedMediaPlayerView", "setOnCompletionListener");
		setOnErrorListener(this);
		Log2.info("EmbedMediaPlayerView", "setOnErrorListener");
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log2.info("EmbedMediaPlayerView", "onCompletion");
		stopped = true;
		
		// The listener is notified only if one was set through setMovieViewEvent.
		if (viewListener != null) {
			viewListener.onPlaybackCompleted();
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log2.info("EmbedMediaPlayerView", "onError");
		switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
				Log2.info("EmbedMediaPlayerView", "onError-MEDIA_ERROR_SERVER_DIED" + extra);
				break;
			}
			case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
				Log2.info("EmbedMediaPlayerView", "onError-MEDIA_ERROR_UNKNOWN" + extra);
				break;
			}
			default: {
				Log2.info("EmbedMediaPlayerView", "onError-DEFAULT(" + what + ")" + extra);
				break;
			}
		}
		
		// Returning false reports that the error was not handled here, after it has only been
		// logged.
		return false;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log2.info("EmbedMediaPlayerView", "onInfo");
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
				Log2.info("EmbedMediaPlayerView", "onInfo-MEDIA_INFO_BAD_INTERLEAVING" + extra);
				break;
			}
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
				Log2.info("EmbedMediaPlayerView", "onInfo-MEDIA_INFO_METADATA_UPDATE" + extra);
				break;
			}
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
				Log2.info("EmbedMediaPlayerView", "onInfo-MEDIA_INFO_NOT_SEEKABLE" + extra);
				break;
			}
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
				Log2.info("EmbedMediaPlayerView", "onInfo-MEDIA_INFO_VIDEO_TRACK_LAGGING" + extra);
				break;
			}
			case MediaPlayer.MEDIA_INFO_UNKNOWN: {
				Log2.info("EmbedMediaPlayerView", "onInfo-MEDIA_INFO_UNKNOWN" + extra);
				break;
			}
			default: {
				Log2.info("EmbedMediaPlayerView", "onInfo-DEFAULT(" + what + ")" + extra);
				break;
			}
		}
		// Returning false means this listener did not handle the info event.
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log2.info("EmbedMediaPlayerView", "onPrepared");
		// Clears the .obj marker on every prepare, so useDummyData stays true only between a .obj
		// load and its preparation.
		useDummyData = false;
		prepared = true;
		if (viewListener != null) {
			viewListener.onPlaybackPrepared();
		}
	}
	
	@Override
	public void setAutoStart(final boolean value) {
		// Stores the flag in the inherited startOnReady field.
		startOnReady = value;
	}
	
	@Override
	public void setMovieViewEvent(final MovieViewListener pListener) {
		// Replaces any earlier listener; passing null turns off the prepared and completion
		// notifications.
		this.viewListener = pListener;
	}
}
