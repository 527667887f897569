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
import com.garmenia.wansa3_tw.a.progress.SpecialMovieDataLogic;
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
 * Shop screen for special movies built on SpecialMovieItemActor2. Popup names "buy", "buyall",
 * "download" and "goshop" drive onButtonClick.
 */
public class SpecialMovieItemShopScreen2 extends BaseScreen 
										implements PopupButtonCallback, DismissCallback, ShopItemListener {
	
	private Stage stage = null;
	private Table rootTable = null;
	private Table listTable = null;
	
	private FlipCustomFlickScrollPane scrollPane = null;
	private SpecialMovieItemActor2 movieItemActor = null;
	private DefaultTitleActor titleActor = null;
	private CommonPopupActor popupActor = null;
	private TextureAtlas atlas = null;
	
	BaseScreen parentScreen = null;
	
	private float contentHeight = 0;
	
	private int price = 0;
	private GiftData selectedItem = null;

	//============ constructor ====================================================================
	public SpecialMovieItemShopScreen2(BaseGame game, BaseScreen parent) {
		super(game, "SpecialMovieItemShopScreen2");
		parentScreen = parent;
		createActors();
		layoutActors();
	}
	
	//============= methods ======================================================================
	private void showPopup( PopupButtonCount type, String msg, String name ) {
		// Built on first use, then reused with its type, defaults and text reset.
		if( popupActor == null ) {
			popupActor = new CommonPopupActor( type, this, msg );
		}else {
			popupActor.setPopupType(type);
			popupActor.setDefaultValue();
			popupActor.mContentText = msg;
		}
		popupActor.mPopupName = name;
		// The list stops taking touches while a popup shows; hidePopup turns them back on.
		scrollPane.setTouchable(Touchable.disabled);
		// Found by actor name; the popup is added only when no actor with that name is in
		// rootTable.
		if( rootTable.findActor("CommonPopupActor") == null ) {
			popupActor.setVisible(true);
			rootTable.addActor(popupActor);
		}
	}
	
	private void createActors() {
		// Starts at zero size; resize sets the viewport.
		stage = new Stage( 0, 0, false );
		stage.setCamera(camera);
		
		rootTable = new Table();
		listTable = new Table();
		
		atlas = new TextureAtlas( Gdx.files.internal("data/textures/specialmovie/item_special_movie_common.txt"), 
										Gdx.files.internal("data/textures/specialmovie") );
		
		movieItemActor = new SpecialMovieItemActor2( this, atlas );
		
		titleActor = new DefaultTitleActor( TextureLoader.findFlippedRegion(atlas, "top_gift"), 
				TextureLoader.findFlippedRegion(atlas, "top_gift_button"), 
				this,
				new Rectangle( 417,0,54,45) );
	}
	
	private void layoutActors() {
		stage.addActor( rootTable );

		scrollPane = new FlipCustomFlickScrollPane( listTable );
		
		// The list begins at y=46, above the title actor at y=0.
		scrollPane.setY(46);
		rootTable.addActor(scrollPane);
		
		titleActor.setY(0);
		rootTable.addActor(titleActor);
		
		listTable.row();
		listTable.add( movieItemActor );
		listTable.pack();
		
		// Taken after pack; resize caps the height with it.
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
		// Runs again from show() while selectedItem stays set, so after downloading, the file
		// check repeats.
		if( selectedItem != null ) {
			if( DownloadItem.existsInVideoDir(selectedItem.filePath) == false ) {
				showPopup( PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content), "download" );
			} else {
				game.setScreen(new VideoScreen( game, this, selectedItem.filePath, -1.0f, false));
				// Cleared so returning from the video does not replay it.
				selectedItem = null;
			}
		}
	}
	
	@Override
	public void onConfirm() {
		// Confirm acts as back: hides a visible popup, else leaves the screen.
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
		// Stored because onButtonClick charges this amount when the popup is confirmed.
		price = SpecialMovieDataLogic.getPrice( index );
		if( GameData.getInstance().loadCash() >= price ) {
			msg = String.format( context.getString(R.string.special_video_item_video_buy_popup_content), 
					SpecialMovieDataLogic.getItemName(index), price );
			showPopup( PopupButtonCount.TWO_BUTTON, msg, "buy" );
		} else {
			msg = context.getString( R.string.special_video_item_video_buy_fail_need_cash_content );
			showPopup( PopupButtonCount.TWO_BUTTON, msg, "goshop" );
		}
	}

	@Override
	public void onButtonClick(PopupButtonSlot slot, String name) {
		hidePopup();
		// The left button just dismisses.
		switch( slot ) {
		case LEFT_BUTTON:
			break;
		case RIGHT_BUTTON:
			String msg = null;
			Context context = BaseApplication.getAppContext();
			if( "buy".equals(name) || "buyall".equals(name) ) {
				// Cash is checked again here, because it may have changed since the popup opened.
				if( GameData.getInstance().loadCash() >= price ) {
					if("buyall".equals(name)) {
						BillingManager.getInstance().buyWithRuby( 58 );
					} else {
						BillingManager.getInstance().buyWithRuby( selectedItem.code );
					} 					
					// Deducts the stored price, e.g. cash 300 and price 80 leave 220.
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
				// Cleared so show() after the item shop does not resume the purchase.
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
		
		// The buy-all offer reads its cost at index 99 and its name at 98.
		price = SpecialMovieDataLogic.getPrice( 99 );
		
		if( GameData.getInstance().loadCash() >= price ) {
			msg = String.format( context.getString( R.string.special_video_item_video_buy_popup_content ), 
									SpecialMovieDataLogic.getItemName(98), price );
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
		// A back with a popup open only closes it; the next back leaves.
		if( popupActor != null && popupActor.isVisible() ) {
			hidePopup();
		} else {
			// Posted so the screen change runs on the render thread after the current event.
			Gdx.app.postRunnable( new ShopScreen2BackTask(this) );
		}
		return true;
	}	

	@Override
	public void dispose() {
		super.dispose();
		// Actors are cleared and disposed before their stage.
		clearActors();
		if( movieItemActor != null )movieItemActor.dispose();
		if( titleActor != null ) titleActor.dispose();
		if( atlas != null ) atlas.dispose();
		atlas = null;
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
		
		Gdx.gl.glClearColor( 1.0f, 1.0f, 1.0f, 1.0f );
		// White background each frame, drawn under the stage.
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		
		stage.act(delta);	
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Height is capped to contentHeight when the window less the title is taller than the list.
		// Otherwise 46 is taken off for the title. E.g. content 600 at height 700 gives 600; height
		// 400 gives a 354 list.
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
		// Input goes back to this stage whenever the screen is shown again.
		Gdx.input.setInputProcessor(stage);
		if( selectedItem != null ) {
			// Picks up a pending item, such as one kept across the download screen.
			startPurchase();
		}
	}
}
