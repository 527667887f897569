/*
 * Shows the player's presents and lets them be received. The constructor builds the stage, atlas
 * and title bar. show adds the scroll pane and title, points input at the stage and requests the
 * list. That result arrives through PresentListResultTask, which calls populateList and
 * setLoading. onGetItem allows one use request at a time, guarded by selectedPresent until
 * GiftUseResultTask clears it and reloads. onConfirm and every popup button call isTransparent,
 * which hides the popup and posts a return to previousScreen. showPopup, setLoading, populateList
 * and resize use the scroll pane, which exists only after show.
 */
package com.garmenia.wansa3_tw.ui.present;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.android.NetworkUtils;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.logic.present.PresentItem;
import com.garmenia.wansa3_tw.logic.present.PresentSelector;
import com.garmenia.wansa3_tw.logic.present.PresentUseUpdater;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.DefaultTitleActor;
import com.garmenia.wansa3_tw.ui.common.DismissCallback;
import com.garmenia.wansa3_tw.ui.common.LoadingActor;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;

import java.util.ArrayList;

/**
 * Present screen.
 * 
 */
public class PresentScreen extends BaseScreen implements PopupButtonCallback, DismissCallback,
		PresentGetItemCallback {

	private Stage stage = null; // stage
	private Group rootGroup = null;
	private Table listTable = null; // data list table
	private FlipCustomFlickScrollPane scrollPane = null; // scroll pane
	private DefaultTitleActor titleActor = null; // top bar with back button
	private LoadingActor loadingActor = null;
	private CommonPopupActor popupActor = null;
	/**
	 * Read by PresentScreenRefreshTask to return to the screen that opened this one.
	 */
	BaseScreen previousScreen = null;
	private TextureAtlas atlas = null;
	/**
	 * Non-null while a use request is in flight; GiftUseResultTask resets it to null.
	 */
	PresentItem selectedPresent = null;
	/**
	 * Packed height of the list table, set by populateList and used by resize to size the pane.
	 */
	private float contentHeight = 0f;

	public PresentScreen(BaseGame game, BaseScreen previousScreen) {
		super(game, "PresentScreen");
		this.previousScreen = previousScreen;
		initStage();
	}
	
	/**
	 * Show a popup.
	 */
	final void showPopup(PopupButtonCount type, String mContentText, String mPopupName) {
		// One popup actor is reused: later calls reset its type, defaults and text instead of
		// creating another.
		if (this.popupActor == null) {
			this.popupActor = new CommonPopupActor(type, this, mContentText);
		} else {
			this.popupActor.setPopupType(type);
			this.popupActor.setDefaultValue();
			this.popupActor.mContentText = mContentText;
		}
		this.popupActor.mPopupName = mPopupName;
		// Disabling the pane stops the list behind the popup from scrolling or taking taps;
		// hidePopup enables it again.
		this.scrollPane.setTouchable(Touchable.disabled);
		// The name check skips adding the popup again when an actor named CommonPopupActor is
		// already in the root group.
		if(this.rootGroup.findActor("CommonPopupActor") == null) {
			this.popupActor.setVisible(true);
			this.rootGroup.addActor(this.popupActor);
		}
	}

	/**
	 * Add items to table.
	 */
	@SuppressWarnings("rawtypes")
	void populateList(ArrayList list) {
		// Clearing first means a reload replaces the rows instead of appending to them.
		listTable.clear();
		PresentItemActor itemActor;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Starting a row before each add stacks one present per row.
				listTable.row();
				itemActor = new PresentItemActor(this.atlas, this, (PresentItem) list.get(i));
				listTable.add(itemActor);
			}
		}
		// Packing sizes the table to its current rows, so contentHeight reflects the new item
		// count.
		listTable.pack();
		contentHeight = listTable.getHeight();
		// Resizing with the fixed 480x800 size reapplies the pane height for the new content.
		this.resize(480, 800);
	}
	
	/**
	 * Create stage and assign the camera.
	 */
	private void initStage() {
		// The stage uses the screen's batch and camera, so it draws in the same coordinates as the
		// base screen.
		stage = new Stage(0, 0, false, this.batch);
		stage.setCamera(this.camera);
		rootGroup = new Group();
		listTable = new Table();
		// The atlas is released in hide or dispose, whichever runs first.
		atlas = new TextureAtlas(Gdx.files.internal("data/textures/present/present.txt"), Gdx.files.internal("data/textures/present"));
		stage.addActor(rootGroup);
		// The back button's touch area sits at 417,0 with size 54x45, at the right end of the
		// 45-tall bar that the pane is placed below.
		titleActor = new DefaultTitleActor(TextureLoader.findFlippedRegion(atlas, "top_gift"),
				TextureLoader.findFlippedRegion(atlas, "top_gift_button"), this, new Rectangle(
						417, 0, 54, 45));
		loadingActor = new LoadingActor();
	}

	private void showContent() {
		// Add scroll pane and title bar, then load the present list.
		scrollPane = new FlipCustomFlickScrollPane(listTable);
		// The offset of 45 matches the title bar height that resize subtracts from the pane.
		scrollPane.setY(45);
		rootGroup.addActor(scrollPane);
		titleActor.setY(0);
		rootGroup.addActor(titleActor);
		loadPresentList();
	}

	/**
	 * Hide currently displayed popup.
	 */
	private void hidePopup() {
		// if popup exists, hide it
		if (popupActor != null) {
			this.scrollPane.setTouchable(Touchable.enabled);
			this.popupActor.setVisible(false);
			this.rootGroup.removeActor(popupActor);
		}
	}

	private void clearContent() {
		listTable.clear();
		this.rootGroup.clear();
	}

	@Override
	public void onConfirm() {
		// Used for its side effects: it hides any popup and posts the return to the previous
		// screen.
		isTransparent();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void onGetItem(PresentItem presentItem) {
		// A second tap while a request is in flight does nothing.
		if (selectedPresent == null) {
			selectedPresent = presentItem;
			// Try to use the item.
			PresentUseUpdater handler = new PresentUseUpdater();
			// The listener is attached before the request starts, so the response has somewhere to
			// go.
			handler.setHandler(new GiftUseResponseHandler(this, handler, presentItem));
			handler.updateUsePresent(presentItem.id, 1);
		}
	}

	@Override
	public void onButtonClick(PopupButtonSlot buttonType, String mPopupName) {
		hidePopup();
		// Any popup button, whatever its slot or name, hides the popup and leaves the screen,
		// including on the notice for no presents.
		isTransparent();
	}

	/**
	 * Show/hide small loading spinner.
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			// The spinner is created if missing and added to the root group only once, found there
			// by its name.
			if(this.loadingActor == null) {
				this.loadingActor = new LoadingActor(); 
			}
			this.scrollPane.setTouchable(Touchable.disabled);
			if(this.rootGroup.findActor("LoadingActor") == null) {
				this.rootGroup.addActor(this.loadingActor);
			}
			this.loadingActor.show(0f);
		} else {
			if (this.loadingActor != null) {
				this.loadingActor.hide();
				this.scrollPane.setTouchable(Touchable.enabled);
				if(this.rootGroup.findActor("LoadingActor") != null) {
					this.rootGroup.removeActor(this.loadingActor);
				}
			}
		}
	}

	public void loadPresentList() {

		// check Net Status
		if (NetworkUtils.checkNetworkWithToast(BaseApplication.getAppContext(), true, null, true)) {

			// The spinner and request start only when the network check passes; otherwise the list
			// stays as it was.
			setLoading(true);

			// API connection
			PresentSelector handler = new PresentSelector();
			handler.setHandler(new PresentListResponseHandler(this, handler));
			// The device UUID from AppPreferences is sent with the list request.
			handler.selectPresents(AppPreferences.getInstance().deviceUuid, "false");
		}
	}

	@Override
	public boolean isTransparent() {
		hidePopup();
		// Posting defers the screen switch to a later frame, after the current touch or result
		// handling has returned.
		Gdx.app.postRunnable(new PresentScreenRefreshTask(this));
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Nulling after disposal stops hide and dispose from disposing the atlas twice, whichever
		// runs first.
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
	}

	@Override
	public void hide() {
		super.hide();
		clearContent();
		if (titleActor != null) {
			titleActor.dispose();
		}
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
		// After this, stage is null, so render only clears the screen.
		stage.clear();
		stage.dispose();
		this.stage = null;
		this.scrollPane = null;
		this.rootGroup = null;
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		GLCommon gl = Gdx.gl;
		// Clears to white each frame before the stage draws.
		gl.glClearColor(1, 1, 1, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (stage != null) {
			stage.act(delta);
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Passing true keeps the aspect ratio when the stage is fitted to the new size.
		stage.setViewport(width, height, true);
		// Content shorter than the screen minus the title bar sizes the pane to the content: 300
		// tall on 800 gives 300. Taller content gets the screen minus the title bar: 1200 on 800 gives 755.
		if (height - 45 > contentHeight) {
			height = (int) contentHeight;
			listTable.getParent().setHeight(height);
		} else {
			listTable.getParent().setHeight(height - 45);
		}
		listTable.getParent().setWidth(width);
		rootGroup.setWidth(width);
		// The root group takes the possibly reduced height: with 300-tall content on an 800-tall
		// screen it is 300, not 800.
		rootGroup.setHeight(height);
		// Each resize, including the one after every reload, scrolls the list back to its first
		// item.
		scrollPane.setTopScroll();
	}

	@Override
	public void show() {
		super.show();
		showContent();
		// Input goes to the stage only after showContent has added its actors.
		Gdx.input.setInputProcessor(stage);
	}
}
