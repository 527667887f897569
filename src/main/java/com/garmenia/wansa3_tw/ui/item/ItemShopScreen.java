/*
 * Shows the item shop as a scrolling table of ItemShopActor rows under a header and drives in-app
 * purchases through BillingManager. show builds the stage, atlas and layout, takes input and
 * registers this screen as the billing listener, so render and resize must not run before it. A
 * row reports a tap through onPurchase, which either pops up an already-owned notice or starts
 * billing, and a successful onResult rebuilds the rows. Back closes an open popup first, otherwise
 * returns to the parent screen; hide and dispose free the rows and atlas.
 */
package com.garmenia.wansa3_tw.ui.item;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.billing.BillingListener;
import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;
import com.garmenia.wansa3_tw.shopdata.ItemShopItem;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.DefaultTitleActor;
import com.garmenia.wansa3_tw.ui.common.DismissCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;

/**
 * アイテムショップ画面
 * 
 */
public class ItemShopScreen extends BaseScreen implements BillingListener, PopupButtonCallback, DismissCallback, ItemPurchaseListener {
	private Stage stage = null;

	private Group popupLayer = null;

	private Table itemTable = null;

	private FlipCustomFlickScrollPane scrollPane = null;

	private DefaultTitleActor titleActor = null;

	private CommonPopupActor popup = null;

	/**
	 * Package-visible so ParentScreenRunnable can switch back to it.
	 */
	BaseScreen parentScreen = null;

	private TextureAtlas atlas = null;

	/**
	 * Full height of all rows, measured after pack in initLayout; resize compares it with the
	 * screen height.
	 */
	private float tableHeight = 0f;

	/**
	 * Code of the last item sent to billing; -1 means none, and the "buy" popup button only
	 * restarts billing when it is set.
	 */
	private int selectedId = -1;

	/**
	 * コンストラクタ
	 * 
	 * @param game
	 *            ゲーム
	 */
	public ItemShopScreen(final BaseGame game, final BaseScreen primPScreen) {
		super(game, "ItemShopScreen");
		this.parentScreen = primPScreen;

		// アイテムショップデータ読み込み
		ItemShopDataLogic.ensureLoaded();
		BillingManager.getInstance().reset();
	}

	/**
	 * ポップアップを表示
	 * 
	 * @param type
	 *            ポップアップのタイプ(選択肢の数)
	 * @param primText
	 *            表示するテキスト
	 */
	private void showPopup(final PopupButtonCount type, final String primText, final String popupName) {
		// The popup is created on first use; later calls reuse it, resetting its type, default
		// values and text.
		if (this.popup == null) {
			this.popup = new CommonPopupActor(type, this, primText);
		} else {
			this.popup.setPopupType(type);
			this.popup.setDefaultValue();
			this.popup.mContentText = primText;
		}
		this.popup.mPopupName = popupName;
		// Touches on the list stay off while the popup is up; hidePopup turns them back on.
		this.scrollPane.setTouchable(Touchable.disabled);
		// The popup is added only when the layer holds no actor by that name, so repeated calls do
		// not add it twice.
		if (popupLayer.findActor("CommonPopupActor") == null) {
			this.popup.setVisible(true);
			this.popupLayer.addActor(this.popup);
		}
	}

	/**
	 * ステージ初期化
	 */
	private void initStage() {
		/* レイアウトの生成 */
		this.stage = new Stage(0, 0, false, super.batch);
		this.stage.setCamera(super.camera);

		this.popupLayer = new Group();
		this.itemTable = new Table();

		// UI用テクスチャアトラス
		this.atlas = new TextureAtlas(Gdx.files.internal("data/textures/item/item_shop.txt"), Gdx.files.internal("data/textures/item"));

		this.stage.addActor(this.popupLayer);

		// ヘッダー
		this.titleActor = new DefaultTitleActor(TextureLoader.findFlippedRegion(atlas, "top_shop"), TextureLoader.findFlippedRegion(atlas, "top_shop_button"), this, new Rectangle(417, 0, 54, 45));
	}

	/**
	 * レイアウト初期化
	 */
	private void initLayout() {
		this.scrollPane = new FlipCustomFlickScrollPane(this.itemTable);
		this.scrollPane.setY(46);
		this.popupLayer.addActor(this.scrollPane);
		// Added after the scroll pane, so scene2d draws the header on top of the list.
		this.titleActor.setY(0);
		// ヘッダー
		this.popupLayer.addActor(this.titleActor);

		// アイテム構成
		rebuildItems();

		// pack sizes the table to its rows, so tableHeight is the full list height.
		this.itemTable.pack();
		this.tableHeight = this.itemTable.getHeight();
	}

	/**
	 * アイテムの構成
	 */
	private void rebuildItems() {
		// After hide the atlas is disposed; a late billing result (the listener stays set while
		// the shop is hidden) must not build rows from it. show rebuilds the rows.
		if (this.itemTable != null && this.atlas != null) {
			this.itemTable.clear();

			// Product IDs of owned time-limited items; a limited row whose ID is listed is marked
			// as already bought.
			final String[] existIds = ItemShopDataLogic.getExistItemList();

			ItemShopItem data = null;
			// 商品リスト
			final int arrayCount = ItemShopDataLogic.getCount();
			// Counting i from 1 up to arrayCount and reading arrayCount - i adds items in reverse
			// order: with 3 items, rows come from indexes 2, 1, 0; with none, the table stays
			// empty.
			for (int i = 1; i <= arrayCount; i++) {
				data = ItemShopDataLogic.getItemAt(arrayCount - i);
				this.itemTable.row();
				if (data.timeLimited) {
					// 期間限定ログイン
					this.itemTable.add(new ItemShopActor(this, this.atlas, data, ItemShopDataLogic.containsString(data.productId, existIds)));
				} else {
					// 期間限定ログインでないとき
					this.itemTable.add(new ItemShopActor(this, this.atlas, data, false));
				}
			}
		}
	}

	/**
	 * アイテムの解放
	 */
	private void clearItems() {
		// Clearing the layer also removes the scroll pane, header and any popup from the stage.
		this.itemTable.clear();
		this.popupLayer.clear();
	}

	/**
	 * 各ダイアログを閉じる
	 * 
	 */
	private void hidePopup() {
		if (this.popup != null) {
			this.scrollPane.setTouchable(Touchable.enabled);
			this.popup.setVisible(false);
			this.popupLayer.removeActor(this.popup);
		}
	}

	@Override
	public void onPurchase(final ItemShopItem data, final boolean limited) {
		// A bought limited item only gets a one-button notice named "exist"; anything else stores
		// its code and starts billing right away.
		if (limited) {
			// 購入済みの通知
			showPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.item_shop_exist_item), "exist");
		} else {
			this.selectedId = data.code;
			BillingManager.getInstance().startBilling(this.selectedId);
		}
	}

	@Override
	public void onConfirm() {
		// Confirm behaves like back: close the popup or leave the screen.
		isTransparent();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void onButtonClick(final PopupButtonSlot sou, final String name) {
		// Every button closes the popup; only the right button of the popup named "buy" goes on to
		// start billing.
		hidePopup();
		switch (sou) {
			case LEFT_BUTTON:
				break;
			case CENTER_BUTTON:
				break;
			case RIGHT_BUTTON:
				if ("buy".equals(name)) {
					// アイテム購入処理
					if (selectedId > -1) {
						BillingManager.getInstance().startBilling(selectedId);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResult(final boolean result, final int pId, final int response) {
		// Failed results are ignored; a success rebuilds the rows, which reloads the owned IDs so
		// bought limited items are marked.
		if (result) {
			// 購入成功したら画面更新
			rebuildItems();
			final Context context = BaseApplication.getAppContext();
			MessageUtils.showToast(context.getString(R.string.billing_success));
		}
	}

	@Override
	public boolean isTransparent() {
		// Returns true in both cases; leaving is posted with postRunnable so the screen switch
		// runs later on the render thread, not inside this call.
		if (this.popup != null && this.popup.isVisible()) {
			// ポップアップ終了
			hidePopup();
		} else {
			// 親画面に戻る
			Gdx.app.postRunnable(new ParentScreenRunnable(this));
		}
		return true;
	}

	@Override
	public void dispose() {
		// The atlas check is needed because hide may already have disposed and cleared it.
		super.dispose();
		clearItems();
		this.stage.dispose();
		this.stage = null;
		if (this.atlas != null) {
			this.atlas.dispose();
			this.atlas = null;
		}
		this.scrollPane = null;
		this.popupLayer = null;
	}

	@Override
	public void hide() {
		// The stage is kept, but the rows and atlas are freed; show builds a new stage, atlas and
		// rows.
		super.hide();
		clearItems();
		if (this.atlas != null) {
			this.atlas.dispose();
			this.atlas = null;
		}
	}

	@Override
	public void render(final float delta) {
		super.render(delta);

		Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// ステージ処理
		this.stage.act(delta);
		this.stage.draw();
	}

	@Override
	public void resize(final int width, int height) {
		super.resize(width, height);
		this.stage.setViewport(width, height, true);
		// If the screen less the header is taller than the table, the pane and layer shrink to the
		// table height. Otherwise the pane loses the 46 px header. Example: table 600, height 800
		// gives pane 600 and layer 600. Table 600, height 500 gives pane 454 and layer 500.
		if (height - 46 > this.tableHeight) {
			height = (int) this.tableHeight;
			this.itemTable.getParent().setHeight(height);
		} else {
			this.itemTable.getParent().setHeight(height - 46);
		}
		this.itemTable.getParent().setWidth(width);
		this.popupLayer.setWidth(width);
		this.popupLayer.setHeight(height);
		this.scrollPane.setTopScroll();
	}

	@Override
	public void show() {
		super.show();
		// ステージ設定
		initStage();
		// レイアウト初期化
		initLayout();
		// 入力イベント開始
		Gdx.input.setInputProcessor(this.stage);
		BillingManager.getInstance().listener = this;
	}
}
// End of class
