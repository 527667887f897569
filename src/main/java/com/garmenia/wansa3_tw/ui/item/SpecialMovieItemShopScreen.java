package com.garmenia.wansa3_tw.ui.item;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieLogic;
import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.shopdata.GiftData;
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

/**
 * Shop screen for special movies. Popups are named "buy", "buyall", "download" or "goshop", and
 * onButtonClick branches on that name.
 */
public class SpecialMovieItemShopScreen extends BaseScreen 
										implements PopupButtonCallback, DismissCallback, ShopItemListener {
	
	private Stage stage = null;
	private Table rootTable = null;
	private Table listTable = null;
	
	private FlipCustomFlickScrollPane scrollPane = null;
	private SpecialMovieItemActor movieItemActor = null;
	private DefaultTitleActor titleActor = null;
	private CommonPopupActor popupActor = null;
	private TextureAtlas atlas = null;
	
	BaseScreen parentScreen = null;
	
	private float contentHeight = 0;
	
	private int price = 0;
	private GiftData selectedItem = null;

	//============ constructor ====================================================================
	public SpecialMovieItemShopScreen(BaseGame game, BaseScreen parent) {
		super(game, "SpecialMovieItemShopScreen");
		parentScreen = parent;
		createActors();
		layoutActors();
	}
	
	//============= methods ======================================================================
	private void showPopup( PopupButtonCount type, String msg, String name ) {
		// Created once and reused, so later calls only reset its type, defaults and text.
		if( popupActor == null ) {
			popupActor = new CommonPopupActor( type, this, msg );
		}else {
			popupActor.setPopupType(type);
			popupActor.setDefaultValue();
			popupActor.mContentText = msg;
		}
		popupActor.mPopupName = name;
		// The list takes no touches while a popup is up; hidePopup turns them back on.
		scrollPane.setTouchable(Touchable.disabled);
		// The lookup is by actor name, so the popup is added only while no actor of that name is
		// in rootTable.
		if( rootTable.findActor("CommonPopupActor") == null ) {
			popupActor.setVisible(true);
			rootTable.addActor(popupActor);
		}
	}
	
	private void createActors() {
		// Zero size at first; resize sets the real viewport.
		stage = new Stage( 0, 0, false );
		stage.setCamera(camera);
		
		rootTable = new Table();
		listTable = new Table();
		
		atlas = new TextureAtlas( Gdx.files.internal("data/textures/specialmovie/item_special_movie_common.txt"), 
										Gdx.files.internal("data/textures/specialmovie") );
		
		movieItemActor = new SpecialMovieItemActor( this, atlas );
		
		titleActor = new DefaultTitleActor( TextureLoader.findFlippedRegion(atlas, "top_gift"), 
				TextureLoader.findFlippedRegion(atlas, "top_gift_button"), 
				this,
				new Rectangle( 417,0,54,45) );
	}
	
	private void layoutActors() {
		stage.addActor( rootTable );

		scrollPane = new FlipCustomFlickScrollPane( listTable );
		
		// The list sits at y=46, above the title actor placed at y=0.
		scrollPane.setY(46);
		rootTable.addActor(scrollPane);
		
		titleActor.setY(0);
		rootTable.addActor(titleActor);
		
		listTable.row();
		listTable.add( movieItemActor );
		listTable.pack();
		
		// Measured after pack; resize uses it to cap the screen height.
		contentHeight = listTable.getHeight();
	}
	
	private void clearActors() {
		scrollPane.clear();
		rootTable.clear();
		stage.clear();
	}
	
	private void hidePopup() {
		if( popupActor != null ) {
			scrollPane.setTouchable(Touchable.enabled);
			popupActor.setVisible(false);
			rootTable.removeActor( popupActor );
		}
	}
	
	private void startPurchase() {
		// show() calls this again while selectedItem is still set, so after the download screen
		// the file check repeats.
		if( selectedItem != null ) {
			if( DownloadItem.existsInVideoDir(selectedItem.filePath) == false ) {
				showPopup( PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content), "download" );
			} else {
				game.setScreen(new VideoScreen( game, this, selectedItem.filePath, -1.0f, false));
				// Cleared so coming back from the video does not play it again.
				selectedItem = null;
			}
		}
	}
	
	@Override
	public void onConfirm() {
		// Confirm behaves like back: closes a visible popup, otherwise leaves the screen.
		isTransparent();
	}
	

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
	}

	@Override
	public void onItemSelected(int index,GiftData item) {
		String msg = null;
		Context context = BaseApplication.getAppContext();
		selectedItem = item;
		// Kept in a field because onButtonClick charges this value when the popup is confirmed.
		price = SpecialMovieLogic.getSpecialCost( index );
		if( GameData.getInstance().loadCash() >= price ) {
			msg = String.format( context.getString(R.string.special_video_item_video_buy_popup_content), 
					SpecialMovieLogic.getSpecialItemName(index), price );
			showPopup( PopupButtonCount.TWO_BUTTON, msg, "buy" );
		} else {
			msg = context.getString( R.string.special_video_item_video_buy_fail_need_cash_content );
			showPopup( PopupButtonCount.TWO_BUTTON, msg, "goshop" );
		}
	}

	@Override
	public void onButtonClick(PopupButtonSlot slot, String name) {
		hidePopup();
		// The left button only closes the popup.
		switch( slot ) {
		case LEFT_BUTTON:
			break;
		case RIGHT_BUTTON:
			String msg = null;
			Context context = BaseApplication.getAppContext();
			if( "buy".equals(name) || "buyall".equals(name) ) {
				// Cash is checked again at confirm time, since it may have changed while the popup
				// was open.
				if( GameData.getInstance().loadCash() >= price ) {
					if("buyall".equals(name)) {
						BillingManager.getInstance().buyWithRuby( 45 );
					} else {
						BillingManager.getInstance().buyWithRuby( selectedItem.code );
					} 					
					// Charges the price stored by onItemSelected or onRefresh, e.g. cash 500 and
					// price 120 leave 380.
					GameData.getInstance().setCash(GameData.getInstance().loadCash() - price);
					movieItemActor.refresh();
					MessageUtils.showToast(context.getString(R.string.special_video_item_video_buy_success));
				} else {
					msg = context.getString( R.string.special_video_item_video_buy_fail_need_cash_content );
					showPopup( PopupButtonCount.TWO_BUTTON, msg, "goshop" );
				}
			} else if( "download".equals(name) ) {
				game.setScreen( new DownloadScreen( game, this ) );
			} else if( "goshop".equals(name) ) {
				// Cleared so show() on return from the item shop does not restart the purchase
				// flow.
				selectedItem = null;
				game.setScreen( new ItemShopScreen( game, this ) );
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		String msg = null;
		Context context = BaseApplication.getAppContext();
		
		// The buy-all offer uses index 99 for its cost and 98 for its name.
		price = SpecialMovieLogic.getSpecialCost( 99 );
		
		if( GameData.getInstance().loadCash() >= price ) {
			msg = String.format( context.getString( R.string.special_video_item_video_buy_popup_content ), 
									SpecialMovieLogic.getSpecialItemName(98), price );
			showPopup( PopupButtonCount.TWO_BUTTON, msg, "buyall" );
		}else {
			msg = context.getString( R.string.special_video_item_video_buy_fail_need_cash_content );
			showPopup( PopupButtonCount.TWO_BUTTON, msg, "goshop" );
		}
		
	}

	@Override
	public void onItemAction(int index, GiftData item) {
		selectedItem = item;
		startPurchase();
	}


	@Override
	public boolean isTransparent() {
		// Back first closes an open popup; only a back with no popup leaves the screen.
		if( popupActor != null && popupActor.isVisible() ) {
			hidePopup();
		} else {
			// Posted so the screen switch runs on the render thread after this event handling has
			// finished.
			Gdx.app.postRunnable( new ShopScreenBackTask(this) );
		}
		return true;
	}	

	@Override
	public void dispose() {
		super.dispose();
		// Actors are cleared and disposed before the stage they belong to.
		clearActors();
		if( movieItemActor != null )movieItemActor.dispose();
		if( titleActor != null ) titleActor.dispose();
		if( atlas != null ) {
			atlas.dispose();
			atlas = null;
		}
		stage.dispose();
		stage = null;
		scrollPane = null;
		rootTable = null;
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		
		// Clears to white each frame before the stage draws.
		Gdx.gl.glClearColor( 1.0f, 1.0f, 1.0f, 1.0f );
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		
		stage.act(delta);	
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// A window taller than the list and the 46 title is capped to contentHeight for the
		// viewport and rootTable. Otherwise the list gets height minus 46. E.g. content 600 in 800
		// gives 600; height 500 gives a 454 list.
		if( height - 46 > contentHeight ) {
			height = (int)contentHeight;
			listTable.getParent().setHeight(height);
		} else {
			listTable.getParent().setHeight(height-46);
		}
		listTable.getParent().setWidth(width);
		stage.setViewport( width, height, true );
		
		rootTable.setWidth(width);
		rootTable.setHeight(height);
	}

	@Override
	public void show() {
		super.show();
		// Takes input back each time the screen is shown, so touches reach this stage after
		// another screen had it.
		Gdx.input.setInputProcessor(stage);
		if( selectedItem != null ) {
			// Resumes a pending item, such as one kept across the download screen.
			startPurchase();
		}
	}
}
