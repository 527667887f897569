package com.garmenia.android.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * SurfaceView that plays a video through a MediaPlayer and sizes itself
 * to the video's aspect ratio.
 */
public class SystemVideoView extends SurfaceView {
	/**
	 * Only positive durations are cached; -1 makes the next getDuration ask the player.
	 */
	private int						cachedDuration;
	int								videoWidth;
	int								videoHeight;
	int								surfaceWidth;
	int								surfaceHeight;
	MediaPlayer.OnCompletionListener	completionListener;
	MediaPlayer.OnPreparedListener		preparedListener;
	int								bufferPercent;
	MediaPlayer.OnErrorListener		errorListener;
	String							logTag = "SystemMediaPlayer";
	
	
	/**
	 * State codes: -1 error, 0 idle, 1 preparing, 2 prepared, 3 started, 4 paused, 5 completed.
	 * targetState is the state wanted once preparing ends.
	 */
	int								currentState = 0;
	int								targetState = 0;
	
	SurfaceHolder					surfaceHolder = null;
	MediaPlayer						mediaPlayer = null;
	/**
	 * -1 means no volume was set, so the player keeps its default.
	 */
	private float					volume = -1;
	/**
	 * Starts playback on prepare or surface change even when targetState is not 3.
	 */
	protected boolean				shouldPlay = false;
	Context							context = null;
	
	int						seekWhenPrepared; // recording the seek position while preparing
	
	MediaPlayer.OnVideoSizeChangedListener	videoSizeListener = new VideoSizeListener2(this);
	MediaPlayer.OnPreparedListener			preparedInternalListener = new PreparedListener2(this);
	
	private MediaPlayer.OnCompletionListener	completionInternalListener = new CompletionListener2(this);
	
	private MediaPlayer.OnErrorListener			errorInternalListener = new ErrorListener2(this);
	
	
	private MediaPlayer.OnBufferingUpdateListener	bufferingInternalListener = new BufferingListener2(this);
	SurfaceHolder.Callback		surfaceCallback = new SurfaceCallback2(this);
	private Uri					videoUri;
	
	public SystemVideoView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}
	
	public SystemVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initVideoView();
	}
	
	public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initVideoView();
	}
	
	/**
	 * Unlike stopPlayback, this keeps the URI, and keeps targetState unless asked to clear it.
	 * Does nothing without a player.
	 */
	void release2(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (cleartargetstate) {
				targetState = 0;
			}
		}
	}
	
	/**
	 * The callback captures the holder when the surface is created and releases the player when it
	 * is destroyed.
	 */
	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		currentState = 0;
		targetState = 0;
	}
	
	void openVideo() {
		if (videoUri == null || surfaceHolder == null) {
			// not ready for playback yet
			return;
		}
		// Tell the music playback service to pause
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);
		
		// release without clearing the target state
		
		release2(false);
		try {
			mediaPlayer = new MediaPlayer();
			if (volume != -1) {
				mediaPlayer.setVolume(volume, volume);
			}
			
			mediaPlayer.setOnPreparedListener(preparedInternalListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			
			// Reset so getDuration queries the new player.
			cachedDuration = -1;
			mediaPlayer.setOnCompletionListener(completionInternalListener);
			mediaPlayer.setOnErrorListener(errorInternalListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingInternalListener);
			bufferPercent = 0;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			
			// Asynchronous; setup continues in preparedInternalListener. Exceptions other than the
			// two caught below propagate.
			mediaPlayer.prepareAsync();
			// we don't set the target state here either, but preserve the
			// targetState that was there before.
			currentState = 1;
		} catch (IOException ex) {
			Log.w(logTag, "Unable to open content: " + videoUri, ex);
			currentState = -1;
			targetState = -1;
			// Routes the failure through the normal error path, which may show the dialog.
			errorInternalListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException ex) {
			Log.w(logTag, "Unable to open content: " + videoUri, ex);
			currentState = -1;
			targetState = -1;
			errorInternalListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}
	
	
	/**
	 * Requires an open player and throws if there is none.
	 */
	public void start2() {
		mediaPlayer.start();
		currentState = 3;
		targetState = 3;
	}
	
	public void seekTo(int msec) {
		if (mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1) {
			mediaPlayer.seekTo(msec);
			// Clears a pending seek so it is not repeated after prepare or a surface change.
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}
	
	/**
	 * Clearing the URI keeps openVideo from reopening this video.
	 */
	public void stopPlayback(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			// reset, unlike stop, is allowed in the error state too, so the player is always released.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			targetState = 0;
		}
		if (cleartargetstate) {
			videoUri = null;
		}
	}
	
	public void pause2() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		// Recorded even when not playing, so a prepare that finishes later does not auto-start.
		targetState = 4;
	}
	
	public boolean isPlaying() {
		return currentState == 3;
	}
	
	public boolean isIdle() {
		return currentState == 0;
	}
	
	public boolean isPrepared() {
		return currentState == 2;
	}
	
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercent;
		}
		return 0;
	}
	
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}
	
	public int getDuration() {
		if (cachedDuration > 0)
			return cachedDuration;
		else {
			cachedDuration = mediaPlayer.getDuration();
			return cachedDuration;
		}
	}
	
	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}
	
	public Uri getUri() {
		return videoUri;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i(logTag, "onMeasure");
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// Shrinks one side to keep the video's aspect ratio. Example: a 1920x1080 video in
			// 1000x1000 gives height 1000*1080/1920 = 562.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Register a callback to be invoked when the end of a media file
	 * has been reached during playback.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}
	
	/**
	 * Register a callback to be invoked when an error occurs
	 * during playback or setup.  If no listener is specified,
	 * or if the listener returned false, this view will inform
	 * the user of any errors.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}
	
	/**
	 * Register a callback to be invoked when the media file
	 * is loaded and ready to go.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}
	
	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}
	
	/**
	 * Sets video URI.
	 *
	 * @param uri the URI of the video.
	 */
	public void setVideoURI(Uri uri) {
		videoUri = uri;
		seekWhenPrepared = 0;
		// Opens right away. With no surface yet, openVideo returns without creating a player.
		openVideo();
		requestLayout();
		invalidate();
	}
	
	/**
	 * Set the volume used for both channels of the current and the next opened player.
	 * @param leftVol volume scalar
	 */
	public void setVolume(float leftVol) {
		volume = leftVol;
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}
}
