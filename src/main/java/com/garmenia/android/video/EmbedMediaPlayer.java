/*
 * Plays a video on a SurfaceHolder through one static MediaPlayer that all instances share. A
 * video call such as setVideoUri stores the URI and runs openVideo. openVideo pauses the music
 * service, releases the old player, builds a new one wired to the listener classes, and calls
 * prepareAsync. PreparedListener and SurfaceCallback later start playback once a start has been
 * requested and the sizes agree. The state codes are set in these places: 0 on setup and release,
 * 1 after prepareAsync, 2 on prepared, 3 by start2, 4 by pause2, 5 on completion, and -1 on error.
 */
package com.garmenia.android.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class EmbedMediaPlayer {

	String tag = "EmbedMediaPlayer";
	/**
	 * Static, so opening or releasing through any instance replaces or frees the player that every
	 * other instance uses.
	 */
	static MediaPlayer sharedPlayer = null;
	
	private Uri sourceUri;
	int currentState = 0;
	/**
	 * Records what was last asked for, whereas currentState records what happened. The callbacks
	 * start playback only when this is 3 or startOnReady is set.
	 */
	int targetState = 0;

	SurfaceHolder surfaceHolder = null;
	/**
	 * -1 means no volume has been chosen; any other value is applied to each newly created player.
	 */
	private float volume = -1.0f;
	/**
	 * When true, the prepared and surface callbacks start playback even if targetState is not 3.
	 */
	protected boolean startOnReady = false;
	private Context context = null;
	
	int videoWidth, videoHeight;
	int surfaceWidth, surfaceHeight;
	private int pendingSeek;
	/**
	 * A seek requested before the player could take it; the callbacks apply it later. 0 means
	 * nothing is pending.
	 */
	int savedPosition;
	int bufferPercent;
	
	/**
	 * A nonzero specified size overrides the size the video reports, in VideoSizeListener and
	 * PreparedListener.
	 */
	int specifiedWidth = 0;
	int specifiedHeight = 0;
	
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	
	private Surface surface = null;
	
	PlaybackReleaseListener playbackListener = null;

	/**
	 * These listener objects are created once per instance and hold this instance; openVideo
	 * attaches them to every new player.
	 */
	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);

	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);

	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new BufferingListener(this);

	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	
	public EmbedMediaPlayer(Context context, SurfaceHolder holder, PlaybackReleaseListener releaselistener)
	{
		this.context = context;
		this.surfaceHolder = holder;
		this.playbackListener = releaselistener;
		
		// Registers the surface callback during construction, so surface events can reach this
		// instance straight away.
		setupHolder();
	}
	
	/*
	 * release the media player in any state
	 */
	void release2(boolean clearTargetState){
		com.garmenia.android.logging.Log2.debug(tag, "release()");
		
		// Acts only when a player exists. Because the player is static, this frees it even if
		// another instance opened it. openVideo passes false, so a requested start survives the
		// reopen.
		if (sharedPlayer != null) {
			sharedPlayer.reset();
			sharedPlayer.release();
			sharedPlayer = null;
			currentState = 0;
			if (clearTargetState) {
				targetState  = 0;
			}
		}
	}
	
	private void setupHolder()
	{
		videoWidth = 0;
		videoHeight = 0;
		
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		currentState = 0;
		targetState  = 0;
	}
	
	/*
	 * open a video file and prepare it for playback
	 */
	private void openVideo(){
		// Without a URI or a holder it returns with no error. The holder becomes null after
		// surfaceDestroyed.
		if (sourceUri == null || surfaceHolder == null) {
			return;
		}
		
		//music service pause
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		// Broadcasts a request asking the music service to pause before video audio begins.
		context.sendBroadcast(i);
		
		//initialize the MediaPlayer
		release2(false);
		
		try {
			sharedPlayer = new MediaPlayer();
			if (volume != -1.0f) {
				sharedPlayer.setVolume(volume, volume);
			}
			
			sharedPlayer.setOnPreparedListener(internalPreparedListener);
			sharedPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			
			pendingSeek = -1;
			
			sharedPlayer.setOnCompletionListener(internalCompletionListener);
			sharedPlayer.setOnErrorListener(internalErrorListener);
			sharedPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			bufferPercent = 0;
			
			sharedPlayer.setDataSource(context, sourceUri);
			sharedPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			// Below API 14 no surface is attached here. On later versions the surface is null
			// unless setSurface was called before opening.
			if (Build.VERSION.SDK_INT >= 14) {
				sharedPlayer.setSurface(surface);
			}
			
			// prepareAsync returns at once; PreparedListener runs when the player is ready.
			sharedPlayer.prepareAsync();
			
			currentState = 1;
			
		} catch (IOException ex){
			Log.w(tag, "Unable to open content: "+sourceUri, ex);
			// Only IOException and IllegalArgumentException are caught. Both states become -1 and
			// the error chain runs as if the player had reported the error.
			currentState = -1;
			targetState = -1;
			internalErrorListener.onError(sharedPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException e) {
			Log.w(tag, "Unable to open content: " + sourceUri, e);
			currentState = -1;
			targetState = -1;
			internalErrorListener.onError(sharedPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}
	
	
	public void start2(){
		com.garmenia.android.logging.Log2.debug(tag, "start()");
		// start2 and getCurrentPosition require sharedPlayer to be non-null.
		// Before openVideo or after a release they throw NullPointerException.
		sharedPlayer.start();
		// Both states become 3 once start succeeds, whatever they were before.
		currentState = 3;
		targetState = 3;
	}
	
	public void seekTo(int paramInt){
		// The seek goes to the player only outside states -1, 0 and 1. For example, seekTo(5000)
		// while preparing stores 5000, and PreparedListener applies it. A request for 0 cannot be
		// deferred, because 0 means nothing is pending.
		if (sharedPlayer != null && currentState != -1 && currentState != 0 && currentState != 1) {
			sharedPlayer.seekTo(paramInt);
			savedPosition = 0;
		} else {
			savedPosition = paramInt;
		}
	}
	
	public void setSpecifiedSize(int width, int height)
	{
		specifiedWidth = width;
		specifiedHeight = height;
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener paramOnCompletionListener) {
		completionListener = paramOnCompletionListener;
	}
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener paramOnErrorListener){
		errorListener = paramOnErrorListener;
	}
	
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener paramOnPreparedListener){
		preparedListener = paramOnPreparedListener;
	}
	
	public void setVideoUri(Uri paramUri) {
		setVideoUriWithHeaders(paramUri, null);
	}
	
	/**
	 * The header map is ignored. The saved position is reset and the video opens immediately.
	 */
	public void setVideoUriWithHeaders(Uri paramUri, Map paramMap) {
		sourceUri = paramUri;
		savedPosition = 0;
		openVideo();
	}                  
	
	public void setVideoPath(String paramString) {
		setVideoUri(Uri.parse(paramString));
	}
	
	public void stopPlayback(boolean clearTargetState) {
		if (sharedPlayer != null) {
			// reset, unlike stop, is allowed in the error state too, so the player is always released.
			sharedPlayer.reset();
			sharedPlayer.release();
			sharedPlayer = null;
			currentState = 0;
			targetState = 0;
		}
		// The states are reset above only if a player existed. The URI is cleared only when
		// clearTargetState is true.
		if (clearTargetState) {
			sourceUri = null;
		}
	}
	
	public void pause2(){
		com.garmenia.android.logging.Log2.debug(tag, "pause()");
		if (sharedPlayer != null && sharedPlayer.isPlaying()) {
			sharedPlayer.pause();
			currentState = 4;
		}
		// targetState becomes 4 even if nothing was playing, which stops a later prepare from
		// starting playback unless startOnReady is set.
		targetState = 4;
	}

	public int getCurrentPosition(){
		int	ret = 0;
		ret = sharedPlayer.getCurrentPosition();
		return ret;
	}

	public boolean isPlaying() {
		boolean bPrepared = false;
		// Reports the recorded state rather than asking the player, so after completion (state 5)
		// it returns false.
		bPrepared = this.currentState == 3;
		return bPrepared;
	}

	public boolean isIdle(){
		boolean bPrepared = false;
		bPrepared = this.currentState == 0;
		return bPrepared;
	}

	public boolean isPrepared() {
		boolean bPrepared = false;
		bPrepared = this.currentState == 2;
		return bPrepared;
	}

	public SurfaceHolder getSurfaceHolder() {
		return this.surfaceHolder;
	}

	public Uri getUri() {
		return this.sourceUri;
	}

	public void setSurface(Surface paramSurface) {
		surface = paramSurface;
	}
	

	public void setVolume(float paramFloat) {
		// The value is stored so that openVideo reapplies it to the next player it creates.
		volume = paramFloat;
		if (sharedPlayer != null) {
			sharedPlayer.setVolume(volume, volume);
		}
	}

}
