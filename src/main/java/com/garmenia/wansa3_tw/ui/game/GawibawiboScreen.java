/*
 * Plays rock-paper-scissors against one video whose time ranges hold the wait loop, each hand and
 * each result. applyState passes a state to GameGawibawiboActor and seeks to that state's range;
 * update polls the playback time every frame and, once a range ends, picks the next state from the
 * hand stored on the actor. Moves out of waiting arrive from the actor through onStateChanged.
 * Each resize rebinds the video surface and reloads the video, and polling waits for
 * onPlaybackPrepared. A win pays points and goes back; a third loss plays a bonus video.
 */
package com.garmenia.wansa3_tw.ui.game;

import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.android.video.MovieView;
import com.garmenia.android.video.MovieViewListener;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.DialogUtils;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.video.ExternalTextureRenderer;
import com.garmenia.wansa3_tw.main.GameHost;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.ui.video.VideoScreen;

/**
 * 가위바위보 게임 화면
 * 
 */
public class GawibawiboScreen extends BaseScreen implements MovieViewListener,
        GawibawiboStateListener {

    /**
     * Package-visible so the start, hide and pause runnables can reach the host.
     */
    GameHost host = null;
    private MovieView videoPlayer = null;
    private BaseScreen previousScreen = null;

    private GameGawibawiboActor gawibawiboActor = null;

    private Stage stage = null;
    private Group rootGroup = null;

    private ExternalTextureRenderer renderer = null;
    /**
     * Losses counted while this screen exists; update compares it with exactly 3.
     */
    private int loseCount = 0;
    /**
     * Built once and posted to the host again on every resize.
     */
    private Runnable resizeCallback = new GawibawiboStartRunnable(this);

    public GawibawiboScreen(BaseGame game, BaseScreen screen, GameHost host) {
        super(game, "GawibawiboScreen");
        previousScreen = screen;
        this.host = host;

        initStage();
        addActors();
    }

    private void initStage() {
        // 가위바위보화면에서 사용할 스테이지
        stage = new Stage(0, 0, false);
        // A y-down orthographic camera over a fixed 480 by 800 world, so actor coordinates don't
        // depend on the device size.
        OrthographicCamera cam = (OrthographicCamera)stage.getCamera();
        cam.setToOrtho(true, 480.0f, 800.0f);
        stage.setCamera(cam);

        // 액터를 등록할 그룹 생성
        rootGroup = new Group();

        // 게임 액터 생성
        gawibawiboActor = new GameGawibawiboActor(this);

        // The host's player is the one applyState seeks and update reads.
        videoPlayer = host.getVideoPlayer();
    }

    private void addActors() {
        // 액터 그룹은 루트 그룹에 붙여줌
        stage.addActor(rootGroup);
        rootGroup.addActor(gawibawiboActor);
    }

    private void applyState(GawibawiboState newState) {
        // The switch reads the actor's state after changeState, not newState, so the seek follows
        // whatever state the actor actually took.
        gawibawiboActor.changeState(newState);

        switch (gawibawiboActor.mGawibawiboState) {
        case STATE_WAIT:
            videoPlayer.seekTo(0);
            break;
        case STATE_BAWI:
            // Seek targets are milliseconds: wait 0, bawi 1140, gawi 5200, bo 10010, win 14100,
            // same and lose 18020; update ends these ranges at 1100, 5160, 9270, 14060, 17280 and
            // 21280.
            videoPlayer.seekTo(1140);
            break;
        case STATE_GAWI:
            videoPlayer.seekTo(5200);
            break;
        case STATE_BO:
            videoPlayer.seekTo(10010);
            break;
        case STATE_WIN:
            videoPlayer.seekTo(14100);
            // Points are paid as the win clip starts, before update sends the player back.
            awardPoints();
            break;
        case STATE_SAME:
            videoPlayer.seekTo(18020);
            break;
        case STATE_LOSE:
            videoPlayer.seekTo(18020);
            // A loss raises the actor's point counter by 1.
            gawibawiboActor.setPoint(gawibawiboActor.getPoint() + 1);
            break;
        }
    }

    /**
     * 렌더러를 초기화 함
     */
	private void initRenderer() {
		// The renderer is kept on the host through the getPurchaseHandler and setPurchaseHandler
		// pair, so a later resize reuses it instead of building new GL buffers.
		renderer = MainGame.host.getPurchaseHandler();
        // Below API level 14 no surface is bound, and renderer keeps whatever the host returned.
        if (Build.VERSION.SDK_INT >= 14) {
            if (renderer == null) {
                renderer = new ExternalTextureRenderer();
                renderer.initBuffers();
                renderer.setupGl(Gdx.gl10);
            }
            MainGame.host.getVideoPlayer().setSurface(renderer.getSurface());
            MainGame.host.setPurchaseHandler(renderer);
        }
		
	}

    private void clearStage() {
        rootGroup.clear();
        stage.clear();
    }

    /**
     * 게임 종료시
     */
    private void finishGame() {
        // With no previous screen nothing is posted and the round keeps looping; otherwise
        // isTransparent runs later through GawibawiboBackRunnable.
        if (previousScreen != null) {
            host.postTask(new GawibawiboBackRunnable(this));
        }
    }

    /**
     * 게임에서 따온 포인트를 부여함
     */
    private void awardPoints() {
        // The toast shows the raw count, but at most 500 is added: 620 points show 620 and add
        // 500, while 0 or less adds nothing.
        int awardPoints = gawibawiboActor.getPoint();
        MessageUtils.showToast(
                String.format(
                        BaseApplication.getAppContext().getString(
                                R.string.point_game_result),
                        awardPoints));

        if (awardPoints > 0) {
            if (awardPoints > 500) {
                awardPoints = 500;
                MessageUtils.showToast(
                        BaseApplication.getAppContext().getString(
                                R.string.point_game_max_get_money_toast));
            }

            GameData gameData = GameData.getInstance();
            gameData.setGameMoney(gameData.loadGameMoney() + awardPoints);
        }
    }

    @Override
    public void onStateChanged(GawibawiboState newState) {
        applyState(newState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#isTransparent()
     */
    @Override
    public boolean isTransparent() {
        super.isTransparent();

        // Returns true after switching back when a previous screen exists, and false otherwise.
        if (previousScreen != null) {
            game.setScreen(previousScreen);
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#update(float)
     */
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        // Nothing advances until the video is prepared; resize clears this flag again.
        if (gawibawiboActor.mVideoLoadEnd) {
            int currentMsec = videoPlayer.getCurrentTime();
            // A time of -1 from the player skips this frame.
            if (currentMsec == -1)
                return;

            switch (gawibawiboActor.mGawibawiboState) {
            case STATE_WAIT:
                // The wait clip loops: past 1100 ms it seeks back to 0.
                if (currentMsec >= 1100)
                    applyState(GawibawiboState.STATE_WAIT);
                break;
            case STATE_BAWI:
                // Any hand other than the two checked falls to the else branch, NONE included:
                // here it counts as a loss, under STATE_GAWI as a win and under STATE_BO as a
                // draw.
                if (currentMsec >= 5160) {
                    // 가위를 냈으면 승리
                    if (gawibawiboActor.mUserSelectGawibawibo == GawibawiboHand.GAWI)
                        applyState(GawibawiboState.STATE_WIN);
                    // 바위를 냈으면 무승부
                    else if (gawibawiboActor.mUserSelectGawibawibo == GawibawiboHand.BAWI)
                        applyState(GawibawiboState.STATE_SAME);
                    // 보를 냈으면 패배
                    else
                        applyState(GawibawiboState.STATE_LOSE);
                }
                break;
            case STATE_GAWI:
                if (currentMsec >= 9270) {
                    // 가위를 냈으면 무승부
                    if (gawibawiboActor.mUserSelectGawibawibo == GawibawiboHand.GAWI)
                        applyState(GawibawiboState.STATE_SAME);
                    // 바위를 냈으면 패배
                    else if (gawibawiboActor.mUserSelectGawibawibo == GawibawiboHand.BAWI)
                        applyState(GawibawiboState.STATE_LOSE);
                    // 보를 냈으면 승리
                    else
                        applyState(GawibawiboState.STATE_WIN);
                }
                break;
            case STATE_BO:
                if (currentMsec >= 14060) {
                    // 가위를 냈으면 패배
                    if (gawibawiboActor.mUserSelectGawibawibo == GawibawiboHand.GAWI)
                        applyState(GawibawiboState.STATE_LOSE);
                    // 바위를 냈으면 승리
                    else if (gawibawiboActor.mUserSelectGawibawibo == GawibawiboHand.BAWI)
                        applyState(GawibawiboState.STATE_WIN);
                    // 보를 냈으면 무승부
                    else
                        applyState(GawibawiboState.STATE_SAME);
                }
                break;
            case STATE_WIN:
                if (currentMsec >= 17280) {
                    // The wait loop is restarted before the back runnable is posted, so it plays
                    // until the screen changes.
                    applyState(GawibawiboState.STATE_WAIT);

                    // 게임 끝, 이전화면으로 끌려갑니다
                    finishGame();
                }
                break;
            case STATE_SAME:
                if (currentMsec >= 21280) {
                    applyState(GawibawiboState.STATE_WAIT);
                }
                break;
            case STATE_LOSE:
                if (currentMsec >= 21280) {
                    applyState(GawibawiboState.STATE_WAIT);

                    // 질때마다 증가
                    loseCount = loseCount + 1;

                    // 3번 졌을경우 비디오가 플레이됨
                    if (loseCount == 3) {
                        // loseCount isn't reset in this class, so only the third loss shows the
                        // bonus video; a fourth or later loss does not.
                        MessageUtils.showToast(
                                BaseApplication.getAppContext().getString(
                                        R.string.point_game_play_bonus_video));
                        game.setScreen(new VideoScreen(game,
                                this, "game/rps_3win.dat", -1.0f,
                                false));
                    }
                }
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#render(float)
     */
    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // The video frame is drawn before the stage so the actors appear on top; without a
        // renderer only the cleared background and the actors show.
        if (renderer != null)
            renderer.drawFrame(Gdx.gl10);

        stage.act(deltaTime);
        stage.draw();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#resize(int, int)
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.setViewport(width, height, true);

        rootGroup.setWidth(width);
        rootGroup.setHeight(height);
        // Clearing the flag stops update's polling until onPlaybackPrepared fires for the reloaded
        // video.
        gawibawiboActor.mVideoLoadEnd = false;

        // 렌더러 초기화
        initRenderer();

        // 리로드 콜백을 추가함
        MainGame.host.postTask(resizeCallback);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#show()
     */
    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(stage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#hide()
     */
    @Override
    public void hide() {
        super.hide();
        host.postTask(new GawibawiboHideRunnable(this));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
        clearStage();

        // dispose
        if (gawibawiboActor != null)
            gawibawiboActor.dispose();

        stage.dispose();
        stage = null;
        rootGroup = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#pause()
     */
    @Override
    public void pause() {
        super.pause();
        // Pausing the app ends the game: the posted runnable calls isTransparent, which switches
        // to the previous screen when one exists.
        host.postTask(new GawibawiboPauseRunnable(this));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#resume()
     */
    @Override
    public void resume() {
        super.resume();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.android.video.MovieViewListener#onPlaybackCompleted()
     */
    @Override
    public void onPlaybackCompleted() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.android.video.MovieViewListener#onPlaybackPrepared()
     */
    @Override
    public void onPlaybackPrepared() {
        // Sets the flag update waits on and closes the progress dialog that
        // GawibawiboStartRunnable opened.
        gawibawiboActor.mVideoLoadEnd = true;
        DialogUtils.dismissProgress();
    }

}
