/*
 * Runs an odd-or-even guessing game over a single video: the screen seeks the host's video player
 * to one segment per state, and update watches the playback position to move between states. State
 * changes reported through onStateChanged land in applyState, and update calls applyState itself
 * when a segment reaches its end time or after two seconds on a result. Each win adds one point on
 * the actor, and a loss pays those points into game money and returns to the parent screen. Every
 * resize restarts video loading through the posted start task, and update does nothing until
 * onPlaybackPrepared reports the video ready.
 */
package com.garmenia.wansa3_tw.ui.game;

import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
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

public class GameOddEvenScreen extends BaseScreen implements MovieViewListener, OddEvenStateListener {
    /**
     * Wins counted since this screen was built and never reset here, so the bonus video plays only
     * when the count reaches exactly three.
     */
    private int winCount;
    private MovieView videoPlayer;
    private GameOddEvenActor actor;
    private Stage stage;
    private Group rootGroup;
    private ExternalTextureRenderer renderer;
    /**
     * Screen to return to after a loss or a pause; when null, exitToParent posts nothing and
     * isTransparent returns false.
     */
    private BaseScreen parentScreen;
    /**
     * Seconds spent in the current WIN or LOSE state; it is zeroed each time STATE_WAIT is
     * applied.
     */
    private float timeCount;
    GameHost mainController;
    /**
     * Built once and reposted on every resize, so the same task reloads the video each time.
     */
    private Runnable startTask;

    public GameOddEvenScreen(BaseGame g, BaseScreen s, GameHost c) {
        super(g, "GameOddEvenScreen");
        mainController = null;
        videoPlayer = null;
        parentScreen = null;
        actor = null;
        stage = null;
        rootGroup = null;
        renderer = null;
        winCount = 0;
        timeCount = 0.0F;
        startTask = new OddEvenStartTask(this);
        // mainController must be set before createStage, which reads the video player from it, and
        // createStage must run before attachActors, which uses the stage, group and actor that
        // createStage builds.
        parentScreen = s;
        mainController = c;
        createStage();
        attachActors();
    }

    private void applyState(OddEvenState state) {
        // The switch reads the actor's state after changeState rather than the argument, so
        // playback follows whatever state the actor ends in.
        actor.changeState(state);
        // Each state jumps to its own segment of the video (positions in milliseconds)
        switch (actor.mOddEvenState) {
            case STATE_WAIT:
                actor.mWaitEnd = false;
                // Zeroing here makes the two-second result timer start from zero on the next WIN
                // or LOSE, since only those states add to it.
                timeCount = 0.0F;
                videoPlayer.startAt(0);
                break;

            case STATE_ODD:
                videoPlayer.startAt(0x2d50);
                break;

            case STATE_EVEN:
                videoPlayer.startAt(0x1be4);
                break;

            case STATE_WIN:
                videoPlayer.pause2();
                // Points only accumulate on wins; awardPoints turns them into money on a loss.
                actor.setPoint(actor.getPoint() + 1);
                break;

            case STATE_LOSE:
                videoPlayer.pause2();
                awardPoints();
                break;
        }
    }

    private void createStage() {
        stage = new Stage(0.0F, 0.0F, false);
        OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
        // Uses a y-down orthographic camera over a 480 by 800 area; resize later sets the stage
        // viewport to the real screen size.
        cam.setToOrtho(true, 480F, 800F);
        stage.setCamera(cam);
        rootGroup = new Group();
        actor = new GameOddEvenActor(this);
        videoPlayer = mainController.getVideoPlayer();
    }

    private void attachActors() {
        stage.addActor(rootGroup);
        rootGroup.addActor(actor);
    }

    private void setupRenderer() {
        // The renderer is stored on the host through getPurchaseHandler and setPurchaseHandler, so
        // later resizes reuse one renderer instead of building a new one.
        renderer = MainGame.host.getPurchaseHandler();
        // Below API level 14 nothing is created or attached here; render draws the stage and only
        // draws a renderer the host already held.
        if (Build.VERSION.SDK_INT < 14)
            return;
        if (renderer == null) {
            renderer = new ExternalTextureRenderer();
            renderer.initBuffers();
            renderer.setupGl(Gdx.gl10);
        }
        // The video player draws into the renderer's surface, and render draws that frame before
        // the stage.
        MainGame.host.getVideoPlayer().setSurface(renderer.getSurface());
        MainGame.host.setPurchaseHandler(renderer);
    }

    private void clearStage() {
        rootGroup.clear();
        stage.clear();
    }

    private void exitToParent() {
        if (parentScreen != null)
            mainController.postTask(new OddEvenExitTask(this));
    }

    private void awardPoints() {
        // Example: 620 points shows the result toast with 620, is cut to 500 with a second toast,
        // and adds 500 to the saved money; zero or negative points show only the result toast.
        int point = actor.getPoint();
        MessageUtils.showToast(String.format(BaseApplication.getAppContext().getString(R.string.point_game_result), new Object[]{
                Integer.valueOf(point)
        }));
        if (point <= 0)
            return;
        // Reward is capped at 500
        if (point > 500) {
            point = 500;
            MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.point_game_max_get_money_toast));
        }
        // Reads the saved total and writes back the sum, so money accumulates across games.
        GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + point);
    }

    @Override
    public boolean isTransparent() {
        super.isTransparent();
        // Calling this switches the game back to the parent screen when there is one; both the
        // exit task and the pause task rely on that.
        if (parentScreen != null) {
            game.setScreen(parentScreen);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        GLCommon gl = Gdx.gl;
        gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // 16384 is GL_COLOR_BUFFER_BIT, so this clears the colour buffer to transparent black.
        gl.glClear(16384);
        // The video frame is drawn first so the stage's actors appear on top of it; with no
        // renderer, only the stage is drawn.
        if (renderer != null)
            renderer.drawFrame(Gdx.gl10);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void onPlaybackPrepared() {
        actor.mVideoLoadEnd = true;
        DialogUtils.dismissProgress();
    }

    @Override
    public void onPlaybackCompleted() {
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.setViewport(width, height, true);
        rootGroup.setWidth(width);
        rootGroup.setHeight(height);
        // Marks the video as not ready, so update idles until onPlaybackPrepared fires for the
        // reload posted below.
        actor.mVideoLoadEnd = false;
        setupRenderer();
        // The start task is posted to the host rather than run here; the progress dialog it shows
        // is dismissed by onPlaybackPrepared.
        MainGame.host.postTask(startTask);
    }

    @Override
    public void update(float dur) {
        super.update(dur);
        if (!actor.mVideoLoadEnd)
            return;
        // A position of -1 is skipped without any state change.
        int current = videoPlayer.getCurrentTime();
        if (current == -1)
            return;
        switch (actor.mOddEvenState) {
            case STATE_WAIT:
                // In the wait segment, playback pauses once it reaches 0x1bbc and the wait is
                // marked ended; the state stays WAIT until a state change arrives.
                if (current >= 0x1bbc) {
                    videoPlayer.pause2();
                    actor.mWaitEnd = true;
                }
                break;

            case STATE_ODD:
                // The odd segment plays from 0x2d50 until 0x371e; the player wins only if they
                // chose ODD, so EVEN or NONE loses.
                if (current >= 0x371e) {
                    if (actor.mUserSelectOddEven == OddEvenChoice.ODD)
                        applyState(OddEvenState.STATE_WIN);
                    else
                        applyState(OddEvenState.STATE_LOSE);
                }
                break;

            case STATE_EVEN:
                // The even segment plays from 0x1be4 until 0x2b02; the player wins only with EVEN,
                // so ODD or NONE loses.
                if (current >= 0x2b02) {
                    if (actor.mUserSelectOddEven == OddEvenChoice.EVEN)
                        applyState(OddEvenState.STATE_WIN);
                    else
                        applyState(OddEvenState.STATE_LOSE);
                }
                break;

            case STATE_WIN:
                // Uses the global frame delta rather than dur; after two seconds on the win
                // result, play goes back to a new wait.
                timeCount += Gdx.graphics.getDeltaTime();
                if (timeCount >= 2.0F) {
                    applyState(OddEvenState.STATE_WAIT);
                    // winCount is increased after applyState, so the wait video is already
                    // restarted when the bonus screen replaces this one.
                    winCount++;
                    // Third win plays the bonus video
                    if (winCount == 3) {
                        MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.point_game_play_bonus_video));
                        game.setScreen(new VideoScreen(game, this, "game/oddeven_3win.dat", -1F, false));
                    }
                }
                break;

            case STATE_LOSE:
                timeCount += Gdx.graphics.getDeltaTime();
                if (timeCount >= 2.0F) {
                    // After two seconds on a loss, the state returns to WAIT, and when a parent
                    // exists the exit is posted to the host.
                    applyState(OddEvenState.STATE_WAIT);
                    exitToParent();
                }
                break;
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Pausing the host and switching its screen are posted as a task rather than done inside
        // hide.
        mainController.postTask(new OddEvenHideTask(this));
    }

    @Override
    public void pause() {
        super.pause();
        // Posts a task that returns to the parent screen through isTransparent.
        mainController.postTask(new OddEvenPauseTask(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        // The stage and group are cleared before the actor is disposed, and the stage is disposed
        // last; afterwards stage and rootGroup are null.
        clearStage();
        if (actor != null)
            actor.dispose();
        stage.dispose();
        stage = null;
        rootGroup = null;
    }

    @Override
    public void onStateChanged(OddEvenState state) {
        // State changes from this listener go through the same applyState path that update uses.
        applyState(state);
    }
}
