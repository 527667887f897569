/*
 * Android host activity that runs the libgdx game as a translucent GL view layered over a video
 * player, and serves the game through GameHost. startGame builds the GL view and picks a player:
 * EmbedMediaPlayerView on API 14 and up, or the layout's MediaPlayerView below that. It then adds
 * the game view to the game layout. The game calls showVideo, setPaused, postTask and the renderer
 * accessors, and onRelease and onResize drop the renderer. onCreate starts a version check, while
 * onPause and onResume stop and start the AlarmScheduler.
 */
package com.garmenia.wansa3_tw.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceViewCupcake;
import com.badlogic.gdx.backends.android.surfaceview.RatioResolutionStrategy;
import com.badlogic.gdx.graphics.Texture;
import com.garmenia.android.NetworkUtils;
import com.garmenia.android.logging.Log2;
import com.garmenia.android.video.EmbedMediaPlayerView;
import com.garmenia.android.video.MediaPlayerView;
import com.garmenia.android.video.MovieView;
import com.garmenia.android.video.MovieViewListener;
import com.garmenia.android.video.PlaybackReleaseListener;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.StorageDirs;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.DialogUtils;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.alarm.AlarmScheduler;
import com.garmenia.wansa3_tw.logic.video.ExternalTextureRenderer;
import com.garmenia.wansa3_tw.main.GameHost;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.main.ResizeListener;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.ui.etc.VersionCheckConnector;

public class GameVideoActivity extends AndroidApplication implements PlaybackReleaseListener, ResizeListener, GameHost {

	private EmbedMediaPlayerView surfaceVideoView = null;
	private MediaPlayerView mediaPlayerView = null;
	
	/**
	 * Points at whichever player startGame chose; all playback calls go through it.
	 */
	protected MovieView videoPlayer = null;
	protected RelativeLayout gameLayout = null;
	protected SurfaceHolder surfaceHolder = null;
	/**
	 * Renderer handed in by the game; releaseLogic releases it and clears this field.
	 */
	protected ExternalTextureRenderer logic = null;
	private AlarmScheduler sessionManager = null;
	
	VersionCheckConnector versionChecker = null;
	
/*
* about libgdx video
*/
	
	/**
	 * Releases the current logic handler. <br>
	 */
	@Override
	public void onRelease(){
		releaseLogic();
	}

	@Override
	public void switchScreen(final int visibility){
		if(videoPlayer != null) {
			videoPlayer.setVisibility(visibility);
		}
	}

	public void startGame(BaseGame game) {
		try {
			AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
			cfg.useAccelerometer = true;
			cfg.useCompass = true;
			cfg.useWakelock = true;
			cfg.numSamples = 2;
			cfg.hideStatusBar = true;
			cfg.useGL20 = true;
			
			AppPreferences pref = AppPreferences.getInstance();
			// GL 2.0 is turned off for device models starting with this prefix on API level 10 or
			// lower.
			if(pref.deviceModel.startsWith("SHW-M250") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) 
				cfg.useGL20 = false;	

			// Eight bits per channel, including alpha, so the GL surface can be translucent over
			// the video.
			cfg.a = 8;
			cfg.r = 8;
			cfg.g = 8;
			cfg.b = 8;

			// Set fixed resolution strategy.
			cfg.resolutionStrategy = new RatioResolutionStrategy(480.0f, 800.0f);
			
			// initializeForView returns the game view without making it the content view, so it
			// can be added to gameLayout after the layout is set.
			View gameView = initializeForView(game, cfg);
			if (gameView instanceof GLSurfaceView20) {
				GLSurfaceView20 glSurfaceView = (GLSurfaceView20) gameView;
				// Media overlay z-order keeps the GL surface above the video surface in the same
				// window.
				glSurfaceView.setZOrderMediaOverlay(true);
				surfaceHolder = glSurfaceView.getHolder();
			} else if (gameView instanceof GLSurfaceView) {
				GLSurfaceView surfaceView = (GLSurfaceView) gameView;
				surfaceView.setZOrderMediaOverlay(true);

				surfaceHolder = surfaceView.getHolder();
				// Allow non-power-of-two textures.
				Texture.setEnforcePotImages(false);
			} else if (gameView instanceof GLSurfaceViewCupcake) {
				GLSurfaceViewCupcake surfaceView = (GLSurfaceViewCupcake) gameView;
				surfaceView.setZOrderMediaOverlay(true);
				surfaceHolder = surfaceView.getHolder();
				// Allow non-power-of-two textures.
				Texture.setEnforcePotImages(false);
			}
			
			// Translucent format lets the video show through wherever the game draws transparent
			// pixels.
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
			if (Build.VERSION.SDK_INT>=14) {
				// On API 14 and up the player takes the game's own surface holder, and the
				// main_content layout is used.
				surfaceVideoView = new EmbedMediaPlayerView(this, surfaceHolder, this);
				setContentView(R.layout.main_content);

				// Registers for resize so onResize can release the renderer; the older player path
				// does not register.
				MainGame.resizeListener = this;
				videoPlayer = surfaceVideoView;
			} else {
				setContentView(R.layout.main);

				mediaPlayerView = (MediaPlayerView) findViewById(R.id.video_view);
				videoPlayer = mediaPlayerView;
			}
			
			// Volume comes from the stored keyVideoSoundVolume preference, and is 1.0 if unset.
			videoPlayer.setVolume(AppPreferences.getInstance().getFloat("keyVideoSoundVolume", 1.0f));
			
			gameLayout = (RelativeLayout) findViewById(R.id.game_layout);
			gameLayout.addView(gameView);
		} catch (Exception e) {
			e.printStackTrace();
			MessageUtils.showDefaultError();
		}
		
		// Sets the player's temporary storage to the cache directory from StorageDirs, then
		// reapplies the stored volume.
		videoPlayer.setTempStorage(200, StorageDirs.getCacheDir(this, true));
		videoPlayer.setVolume(AppPreferences.getInstance().getFloat("keyVideoSoundVolume", 1.0f));
	}
	
	@Override
	public void setPurchaseHandler(ExternalTextureRenderer purchaseHandler) {
		this.logic = purchaseHandler;
	}
	
/*
 * about moviePlayer
 */
	@Override
	public void postTask(Runnable task) {
		runOnUiThread(task);
	}
	
	@Override
	public void showVideo(String videoPath, MovieViewListener listener) {
		Log2.debug("CommonActivity", "playVideo() fileName = "+videoPath);
		loadVideo2(videoPath, listener, true);
	}
	
	/**
	 * Releases current playback through setPaused(true) before loading, so a new video replaces
	 * the old one. The path is the download video directory joined with videoPath, or the app's
	 * files directory when that directory is null. Errors show a message instead of propagating.
	 */
	public void loadVideo2(String videoPath, MovieViewListener listener, boolean autoStart) {
		Log2.debug("CommonActivity", "loadVideo() fileName = "+videoPath);
		
		if(surfaceVideoView != null)
			surfaceVideoView.setSpecifiedSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());	
		
		try {
			setPaused(true);
			if(videoPlayer != null) {
				videoPlayer.setMovieViewEvent(listener);
				String videoDir = DownloadItem.getVideoDir();
				if(videoDir != null)
					videoPlayer.startVideoPlay2(this, videoDir+"/"+videoPath);
				else
					videoPlayer.startVideoPlay2(this, getFilesDir().toString()+"/"+videoPath);
				// Auto-start is set after startVideoPlay2 is called; showVideo always passes true.
				videoPlayer.setAutoStart(autoStart);
			}
		} catch(Exception e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
	}
	
	@Override
	public void setPaused(boolean flag) {
		// The flag goes to release2 unchanged; with no player this does nothing.
		if(videoPlayer != null)
			videoPlayer.release2(flag);
	}

	@Override
	public void onResize(){
		releaseLogic();
	}

	@Override
	public Activity getActivity(){
		return this;
	}
	
	@Override
	public void exitGame() {
		exit();
	}
	
	@Override
	public MovieView getVideoPlayer(){
		return videoPlayer;
	}

	@Override
	public ExternalTextureRenderer getPurchaseHandler(){
		return logic;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		sessionManager = new AlarmScheduler();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		checkVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		// The AlarmScheduler is stopped on every pause and started again on every resume.
		sessionManager.stopAlarm(BaseApplication.getAppContext());
		super.onPause();
	}

	@Override
	public void onResume(){
		sessionManager.startAlarm();

		// Debug builds show the hack-detected dialog on each resume.
		if (AppUtils.isDebugBuild()) {
			DialogUtils.showHackDetectedDialog(this);
		}
		
		super.onResume();
	}
	
	/**
	 * Clearing logic after release makes repeated onRelease or onResize calls do nothing.
	 */
	private void releaseLogic() {
		if(logic != null) {
			logic.release();
			logic = null;
		}

	}
	
	private void checkVersion() {
		//Check network
		Context ctx = BaseApplication.getAppContext();
		// Without a network a message dialog replaces the check; otherwise the result comes back
		// through ResultForwarder, which posts it to the host.
		if (! NetworkUtils.checkNetworkWithToast(ctx, true, null, false)) {
			DialogUtils.showMessageDialog(this, R.string.version_check_network_error);
		} else {
			versionChecker = new VersionCheckConnector();
			versionChecker.setHandler(new ResultForwarder(this));
			versionChecker.requestVersion();
		}
	}	
}
