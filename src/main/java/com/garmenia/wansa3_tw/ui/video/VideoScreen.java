/*
 * Plays a named video through the host's video view while a libGDX stage draws a loading overlay
 * on top. The constructor builds the stage and shows the loading actor at 0. show applies the
 * requested volume and vibration and turns off touch input. resize sizes everything, creates or
 * reuses the external-texture renderer, and posts ResizeTask to start playback. onPlaybackPrepared
 * hides the loader. onPlaybackCompleted restores audio and vibration and posts ReturnToScreenTask.
 * isTransparent and pause both lead into that completion path, and hide posts HideTask to the
 * host.
 */
package com.garmenia.wansa3_tw.ui.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.android.video.MovieViewListener;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.logic.video.ExternalTextureRenderer;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.texture.Analytics;
import com.garmenia.wansa3_tw.ui.common.LoadingActor;

public class VideoScreen extends BaseScreen implements MovieViewListener {
	// 画面更新用ステージ
	private Stage stage = null;
	// コンテナ
	private Group container = null;
	// 読み込み中アクター
	private LoadingActor loadingActor = null;
	// 動画終了時に遷移するスクリーン
	BaseScreen returnScreen = null;
	// 動画ファイル名
	String videoName = null;
	// 再生中の音量
	private float volume = 1.0f;
	// 再生中のバイブレーション
	private boolean vibrate = false;
	// 遷移時の音量
	private int savedVolume = 1;

	// 音量管理用AudioManager
	private AudioManager audioManager = null;
	// バイブレータ
	private Vibrator vibrator = null;
	// 動画描画用レンダラー
	private ExternalTextureRenderer videoSurface = null;

	/*
	 * コンストラクタ
	 * 
	 * @param game BaseGame
	 * 
	 * @param returnScreen BaseScreen
	 * 
	 * @param videoName String
	 */
	public VideoScreen(BaseGame game, BaseScreen returnScreen,
			String videoName, float volume, boolean vibrate) {
		// 親クラスに"VideoScreen"を渡すことで、このスクリーンの名前がVideoScreenとなる。
		super(game, "VideoScreen");
		// メンバ変数をセット
		this.returnScreen = returnScreen;
		// ResizeTask reads videoName and ReturnToScreenTask reads returnScreen directly. A
		// negative volume means the stream volume is left untouched.
		this.videoName = videoName;
		this.volume = volume;
		this.vibrate = vibrate;
		// vibrator取得
		vibrator = (Vibrator) BaseApplication.getAppContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// The stage and container must exist before showLoading, which adds the loading actor to
		// the container.
		initStage();

		// ローディング表示
		showLoading(true, 0);

		// 初期化ここまで
	}

	/*
	 * Stageや、ステージの中心となるコンテナの作成 UIの配置ごとに、コンテナを用意しておくと、整理しやすい。
	 */
	private void initStage() {
		// 画面更新用ステージを作成
		stage = new Stage(0, 0, false, batch);
		// stageに対して、カメラをセット（とりあえず、特に操作しないカメラだが）
		stage.setCamera(camera);

		// コンテナ
		container = new Group();
		container.setName("Container");
		stage.addActor(container);
	}

	/** 動画Surface作成 */
	private void setupVideoSurface() {
		// ホストから参照を取得する
		videoSurface = MainGame.host.getPurchaseHandler();
		// A renderer is only created on API 14 or later, and only when the host does not already
		// hold one. Storing it back on the host lets later resizes and later VideoScreen instances
		// reuse the same surface instead of building another.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// ホストにレンダラーがない場合
			if (videoSurface == null) {
				// サーフェス作成
				videoSurface = new ExternalTextureRenderer();
				// Surfaceセットアップ
				videoSurface.initBuffers();
				videoSurface.setupGl(Gdx.gl10);
				// videoViewにセット
				MainGame.host.getVideoPlayer()
						.setSurface(videoSurface.getSurface());
				// ホストに渡しておく
				MainGame.host.setPurchaseHandler(videoSurface);
			}
		}
	}

	/** 音量とバイブレーションを有効化する */
	private void applyVolumeAndVibration() {
		// The requested fraction is scaled to the stream's maximum and truncated. For example, a
		// maximum of 15 at 0.5 gives 7. The previous level is saved first for the restore.
		if (volume >= 0) {
			// 再生中の音量を変更する
			audioManager = (AudioManager) BaseApplication.getAppContext()
					.getSystemService(Context.AUDIO_SERVICE);
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume),
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}

		// Vibrating runs once for 3000 ms. Otherwise any ongoing vibration is cancelled.
		if (vibrate) {
			// バイブレーションを有効にする
			vibrator.vibrate(3000);
		} else {
			vibrator.cancel();
		}
	}

	/** 音量とバイブレーションを元に戻す */
	private void restoreVolumeAndVibration() {
		// Uses the audioManager and savedVolume set in applyVolumeAndVibration, so it relies on
		// show having run first when volume is non-negative.
		if (volume >= 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		// バイブレーションを解除する
		vibrator.cancel();
	}

	/** ビデオ再生終了時に呼ばれる */
	@Override
	public void onPlaybackCompleted() {
		// バイブレーションと音量を戻す
		restoreVolumeAndVibration();

		// libGDX内のスレッドで実行
		Gdx.app.postRunnable(new ReturnToScreenTask(this));
	}

	/*
	 * 画面更新
	 * 
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#update(float)
	 */
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

	}

	/**
	 * ローディング画面の表示・非表示を設定する。
	 * @param visible 表示/非表示
	 * @param percent インジケータ表示率
	 */
	public void showLoading(boolean visible, float percent) {
		// The loader is created lazily and added only if the container does not already hold it,
		// so repeated calls never add a duplicate. Hiding does nothing if the loader was never
		// created.
		if (visible) {
			if (loadingActor == null) {
				loadingActor = new LoadingActor();
			}
			if (container.findActor("LoadingActor") == null) {
				container.addActor(loadingActor);
			}
			loadingActor.show(percent);

		} else {
			if (loadingActor != null) {
				loadingActor.hide();

				if (container.findActor("LoadingActor") != null) {
					container.removeActor(loadingActor);
				}
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.garmenia.android.video.MovieViewListener#onPlaybackPrepared()
	 */
	@Override
	public void onPlaybackPrepared() {
		// ローディング画面を非表示
		showLoading(false, 0);
	}

	/*
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#isTransparent()
	 */
	@Override
	public boolean isTransparent() {
		// Forces the completion path, which restores audio and vibration and posts the return to
		// the previous screen.
		super.isTransparent();

		// 動画を強制的に終了
		onPlaybackCompleted();
		return true;
	}

	/*
	 * すべての画面が終了に関連づけられている、dispose()
	 * 
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	/*
	 * ユーザから閉じられた(のとは若干異なる)時に呼ばれる
	 * 
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#hide()
	 */
	@Override
	public void hide() {
		super.hide();
		// Hiding the video view is handed to the host instead of being done here.
		MainGame.host.postTask(new HideTask(this));
	}

	/*
	 * アプリが終了（ホームボタンとか）された時に呼ばれる
	 * 
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#pause()
	 */
	@Override
	public void pause() {
		super.pause();
		// PauseTask calls onPlaybackCompleted, so pausing also restores audio and returns to the
		// previous screen.
		MainGame.host.postTask(new PauseTask(this));
	}

	/*
	 * 画面描画
	 * 
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);

		// Surfaceテクスチャを更新
		GLCommon gl = Gdx.gl;
		// Clears to transparent black and draws the video frame first, so the stage (the loading
		// overlay) is drawn over it.
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (videoSurface != null) {
			videoSurface.drawFrame(Gdx.gl10);
		}

		// A NullPointerException from acting or drawing the stage is printed and reported to
		// Analytics under "VideoScreenError", and the frame continues.
		try {
			// 入力情報をStageに送る。
			stage.act(deltaTime);

			// Stageを描画する。
			stage.draw();

		} catch (NullPointerException e) {
			// 例外を握りつぶす
			e.printStackTrace();
			// Analyticsへエラー情報を送信
			Analytics.reportError(e, "VideoScreenError", 0);
		}

	}

	/*
	 * 画面のリサイズ時に呼ばれる
	 * 
	 * @see com.badlogic.gdx.Screen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {
		// Each resize attaches the surface first and then posts a new ResizeTask, so showVideo
		// runs again on every resize.
		super.resize(width, height);

		// ステージのサイズを変更
		stage.setViewport(width, height, true);

		// コンテナ
		container.setWidth(width);
		container.setHeight(height);

		// The loader already exists here, because the constructor's showLoading(true, 0) created
		// it and hiding never clears the field.
		loadingActor.setWidth(width);
		loadingActor.setHeight(height);

		// ビデオSurface生成
		setupVideoSurface();

		// 動画再生タスクをホストに渡す
		MainGame.host.postTask(new ResizeTask(this));

	}

	/*
	 * Screenが再開される時に呼ばれる
	 * 
	 * @see com.badlogic.gdx.Screen#resume()
	 */
	@Override
	public void resume() {
		super.resume();
	}

	/*
	 * 画面が表示された時に呼ばれる
	 * 
	 * @see com.badlogic.gdx.Screen#show()
	 */
	@Override
	public void show() {
		// A null input processor means touches reach neither the stage nor any actor while this
		// screen is shown.
		super.show();

		// 音量/バイブ制御
		applyVolumeAndVibration();

		// タッチ操作無効
		Gdx.input.setInputProcessor(null);
	}
}
