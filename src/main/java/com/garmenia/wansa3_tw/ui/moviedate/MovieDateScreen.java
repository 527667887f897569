/*
 * Shows the movie-date actor inside a flick scroll pane beneath a title bar, with textures taken
 * from one atlas. The constructor loads date data, builds the actors, lays them out and records
 * the packed content height, which resize later uses to size the scroll pane's parent and the
 * viewport. MovieDateActor reports through onDateChosen and onNotEnough. A missing video file or
 * onNotEnough opens a shared popup that disables scrolling, and a present file opens a video
 * screen that returns here. The title's onConfirm and isTransparent both close the popup or post a
 * task that goes back to the previous screen.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.shopdata.DateDataLogic;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.DefaultTitleActor;
import com.garmenia.wansa3_tw.ui.common.DismissCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.video.VideoScreen;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;

public class MovieDateScreen extends BaseScreen implements PopupButtonCallback, DismissCallback, MovieDateListener {
	private Stage stage = null;
	private Table container = null;
	
	private Table itemTable = null;
	private FlipCustomFlickScrollPane scrollPane = null;

	
	private TextureAtlas atlas = null;
	
	private DefaultTitleActor titleActor = null;
	private MovieDateActor movieDateActor = null;
	
	private CommonPopupActor popup = null;
	
	BaseScreen previousScreen = null;
	
	private float contentHeight = 0;
	
	public MovieDateScreen(BaseGame game, BaseScreen previousScreen) {
		super(game, "MovieDateScreen");
		this.previousScreen = previousScreen;
		
		DateDataLogic.ensureLoaded();
		
		initActors();
		layoutActors();
	}
	/**
	 * One popup instance is reused: later calls reset its type, defaults and text, and the name
	 * check keeps it from being attached twice.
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
		
		scrollPane.setTouchable(Touchable.disabled);
		if (container.findActor("CommonPopupActor") == null) {
			popup.setVisible(true);
			container.addActor(popup);
		}
	}
	private void initActors() {
		// This stage builds its own sprite batch, but it shares the camera inherited from
		// BaseScreen.
		stage = new Stage(0, 0, false);
		stage.setCamera(camera);
		
		container = new Table();
		container.setName("Container");
		
		itemTable = new Table();
		itemTable.setName("ItemTable");
		
		// The atlas pack file and the directory holding its page images both come from internal
		// storage.
		atlas = new TextureAtlas(Gdx.files.internal("data/textures/moviedate/movie_date.txt"), Gdx.files.internal("data/textures/moviedate"));
		
		movieDateActor = new MovieDateActor(this, atlas);
		
		titleActor = new DefaultTitleActor(TextureLoader.findFlippedRegion(atlas, "top_moviedate"), TextureLoader.findFlippedRegion(atlas, "top_moviedate_button"), this, new Rectangle(417, 0, 54, 45));
	}
	private void layoutActors() {
		stage.addActor(container);
		
		scrollPane = new FlipCustomFlickScrollPane(itemTable);
		// keep the scroll area clear of the title bar
		scrollPane.setY(46);
		
		container.addActor(scrollPane);
		
		titleActor.setY(0);
		
		container.addActor(titleActor);
		
		// The item table holds a single cell with the movie-date actor.
		itemTable.row();
		itemTable.add(movieDateActor);
		
		// pack sizes the table to its preferred size. Without it, the measured height would not
		// reflect the content, and resize would size the viewport wrongly.
		itemTable.pack();
		contentHeight = itemTable.getHeight();
		
	}
	private void clearActors() {
		// Clears the scroll pane first, then the container, then the stage.
		scrollPane.clear();
		container.clear();
		stage.clear();
	}
	private void hidePopup() {
		if (popup != null) {
			scrollPane.setTouchable(Touchable.enabled);
			popup.setVisible(false);
			container.removeActor(popup);
		}
	}

	@Override
	public void onConfirm() {
		isTransparent();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}
	@Override
	public void onButtonClick(PopupButtonSlot buttonSlot, String action) {
		// Every button closes the popup. The one-button "common" popup has no matching action, so
		// it only dismisses.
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
	
	@Override
	public void onDateChosen(String videoName) {
		// Checks the chosen video name against the video directory: a missing file asks to
		// download first.
		if (!DownloadItem.existsInVideoDir(videoName)) {
			showPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content), "download");
		} else {
			// This screen is passed as the back target and is not disposed, so the video screen
			// can return here.
			game.setScreen(new VideoScreen(game, this, videoName, -1, false));
		}
	}

	@Override
	public void onNotEnough() {
		showPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.movie_date_under_level_popup_content), "common");
	}
	
	@Override
	public boolean isTransparent() {
		// Closes a visible popup; otherwise posts MovieDateScreenBackTask to switch screens on the
		// render thread. Returns true in both cases.
		if (popup != null && popup.isVisible()) {
			hidePopup();
		} else {
			Gdx.app.postRunnable(new MovieDateScreenBackTask(this));
		}
		return true;
	}

	@Override
	public void dispose() {
		// Fields are nulled after the stage is disposed, so render, resize and showPopup must not
		// run after dispose.
		super.dispose();
		clearActors();
		
		if (movieDateActor != null)
			movieDateActor.dispose();
		
		if (titleActor != null)
			titleActor.dispose();
		
		stage.dispose();
		stage = null;
		scrollPane = null;
		container = null;
	}

	@Override
	public void hide() {
		super.hide();
		
		
	}

	@Override
	public void pause() {
		super.pause();
		
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 1, 1, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Screen less the 46 title taller than content: height shrinks to contentHeight and the
		// parent matches it. Otherwise the parent loses the 46 of the title bar, e.g. content 600:
		// screen 800 gives a 600 viewport; screen 500 gives parent 454, viewport 500.
		if (height - 46 > contentHeight) {
			height =  (int)contentHeight;
			itemTable.getParent().setHeight(height);
		}
		else{
			itemTable.getParent().setHeight(height - 46);
		}
		// The scroll pane's parent always spans the full width, whichever height branch was taken.
		itemTable.getParent().setWidth(width);
		
		// Because height may have been replaced with contentHeight above, the viewport and
		// container follow the shorter size.
		stage.setViewport(width, height, true);
		container.setWidth(width);
		container.setHeight(height);
	}

	@Override
	public void resume() {
		super.resume();
		
	}

	@Override
	public void show() {
		super.show();
		// The stage receives input only while this screen is shown.
		Gdx.input.setInputProcessor(stage);			
	}

}
