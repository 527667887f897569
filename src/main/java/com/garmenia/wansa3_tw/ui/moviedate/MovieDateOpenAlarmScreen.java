/*
 * Shows one alarm actor on a stage cleared to white. When that actor reports onGoMovie, the screen
 * checks the current date's video: a missing file raises a two-button download popup, a present
 * file switches to a video screen and disposes this one, and no current date returns to the
 * previous screen. While the popup is up, the alarm actor ignores touches. isTransparent closes
 * the popup first and otherwise posts a task that goes back. The constructor runs initStage, so
 * the stage, root and actor exist before resize or render uses them.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.shopdata.DateData;
import com.garmenia.wansa3_tw.shopdata.DateDataLogic;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.video.VideoScreen;

public class MovieDateOpenAlarmScreen extends BaseScreen implements PopupButtonCallback, MovieDateOpenAlarmListener {
	private Stage stage = null;
	private Group root = null;
	private MovieDateOpenAlarmActor alarmActor = null;
	
	private CommonPopupActor popup = null;
	
	BaseScreen previousScreen = null;
	
	public MovieDateOpenAlarmScreen(BaseGame game, BaseScreen previousScreen) {
		super(game, "MovieDateOpenAlarmScreen");
		this.previousScreen = previousScreen;
		
		initStage();
	}
	
	/**
	 * Keeps one popup instance: the first call builds it, and later calls reset its type, defaults
	 * and text before it is shown again.
	 */
	private void showPopup(PopupButtonCount popupType, String mContentText, String mPopupName) {
		if (popup == null)
			popup = new CommonPopupActor(popupType, this, mContentText);
		else {
			popup.setPopupType(popupType);
			popup.setDefaultValue();
			popup.mContentText = mContentText;
		}
		
		popup.mPopupName = mPopupName;
		
		// Taps cannot reach the alarm actor behind the popup; hidePopup turns touches back on.
		alarmActor.setTouchable(Touchable.disabled);
		// Attaches the popup only when root has no actor by that name, so repeated calls do not
		// add it twice.
		if (root.findActor("CommonPopupActor") == null) {
			popup.setVisible(true);
			root.addActor(popup);
		}
	}
	private void initStage() {
		// The stage draws with the batch and camera inherited from BaseScreen.
		stage = new Stage(0, 0, false, batch);
		stage.setCamera(camera);
		
		root = new Group();
		stage.addActor(root);

		alarmActor = new MovieDateOpenAlarmActor(this);
		root.addActor(alarmActor);
	}
	private void hidePopup() {
		if (popup != null) {
			alarmActor.setTouchable(Touchable.enabled);
			popup.setVisible(false);
			root.removeActor(popup);
		}
	}
	
	private void checkDownload() {
		// Date data must be loaded before getCurrentDate can return the current entry.
		DateDataLogic.ensureLoaded();
		DateData dateData = DateDataLogic.getCurrentDate();
		
    	if (dateData != null) {
			if (!DownloadItem.existsInVideoDir(dateData.filePath)) {
				showPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content), "download");
			} else {
				// The video screen gets previousScreen, not this screen, as its back target, so
				// nothing returns here and the screen is disposed at once.
				game.setScreen(new VideoScreen(game, previousScreen, dateData.filePath, -1, false));
				dispose();
			}
    	} else {
    		game.setScreen(previousScreen);
    	}
	}
	@Override
	public void onGoMovie() {
		checkDownload();
	}

	@Override
	public void onButtonClick(PopupButtonSlot buttonSlot, String action) {
		// The popup closes before the slot is checked, so every button dismisses it; only the
		// right button with the "download" action opens the download screen.
		hidePopup();

		switch (buttonSlot) {
		case RIGHT_BUTTON:
        	if ("download".equals(action)) {
        		game.setScreen(new DownloadScreen(game, this));
        	}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes a visible popup; otherwise posts AlarmScreenBackTask so the screen switch runs on the
	 * render thread on a later frame, not inside this call. Returns true in both cases.
	 */
	@Override
	public boolean isTransparent() {
		if (popup != null && popup.isVisible()) {
			hidePopup();
		} else {
			Gdx.app.postRunnable(new AlarmScreenBackTask(this));
		}
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();
		
		// Actors are removed from the stage before the stage itself is disposed.
		stage.clear();
		stage.dispose();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The viewport keeps the aspect ratio, and the root and alarm actor are stretched to fill
		// the full window size.
		stage.setViewport(width, height, true);
		root.setWidth(width);
		root.setHeight(height);
		
		alarmActor.setWidth(width);
		alarmActor.setHeight(height);
	}

	@Override
	public void show() {
		super.show();
		// The stage receives input only while this screen is shown.
		Gdx.input.setInputProcessor(stage);
	}

}
