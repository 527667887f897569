/*
 * Grants purchased game items and drives the billing flow for one purchase at a time, through a
 * single shared instance returned by getInstance. A caller first fixes the item id, either with
 * startBilling, which opens BillingNormalActivity when Google Play billing is enabled, or with one
 * of the buyWith methods. purchaseWithCheckout hands that id to a BillingCallback provider.
 * applyItemEffect changes GameData or unlocks content according to the same id. For direct
 * purchases it then records the purchase and posts BillingCallbackRunner to the libGDX render
 * thread, which reports success to the listener.
 */
package com.garmenia.wansa3_tw.logic.billing;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.PurchaseType;
import com.garmenia.wansa3_tw.a.progress.DressLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieDataLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieLogic;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;
import com.garmenia.wansa3_tw.shopdata.PhotoBookLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.present.PresentItem;
import com.garmenia.wansa3_tw.logic.buyitem.BuyItemInserter;
import com.garmenia.wansa3_tw.main.MainGame;

public class BillingManager  {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	static BillingManager instance = null;
	
	/**
	 * Receives onResult(true, 0, itemId) from BillingCallbackRunner after a direct purchase is
	 * applied; when null, no callback is delivered.
	 */
	public BillingListener listener = null;

	public boolean initialized = false;
	public BillingCallback provider = null;
	public PurchaseType checkoutType = null;
	/**
	 * Holds the item of the purchase in progress and is shared by purchaseWithCheckout,
	 * applyItemEffect and BillingCallbackRunner. Each start or buy call overwrites it, so it must
	 * be set before those read it.
	 */
	int itemId = 0;
	private PresentItem helper = null;

	public static BillingManager getInstance() {
		if (instance == null) {
			instance = new BillingManager();
		}
		return instance;
	}

	/**
	 * isAvailable returns false, so a GoogleBillingManager provider is created whenever
	 * googlePlayFlag is set.
	 */
	public BillingManager() {
		if (AppConfig.googlePlayFlag) {
			if (!isAvailable()) {
				if (provider == null) {
					provider = new GoogleBillingManager();
				}
			}
		}
	}

	private void startBillingActivity() {
		// Without a host activity nothing is launched and no error is reported.
		final Activity aActivity = MainGame.host != null ? MainGame.host.getActivity() : null;
		if (aActivity == null) {
			return;
		}
		
		if (AppConfig.googlePlayFlag) {
			Intent aIntent = new Intent(BaseApplication.getAppContext(), BillingNormalActivity.class);
			
			aActivity.startActivity(aIntent);
		} else {
			boolean aExe = AppConfig.googlePlayFlag;
		}
	}
	
	public void startBilling(int aItemId) {
		// The id is stored before the activity starts, so a later purchaseWithCheckout buys this
		// item.
		itemId = aItemId;
		startBillingActivity();
	}

	/**
	 * 購入方向スタート
	 */
	public boolean purchaseWithCheckout(PurchaseType type, Object aActivity) {
    	boolean result;
    	
		// For GOOGLE_CHECKOUT, aActivity must be a BillingNormalActivity, or the cast throws
		// ClassCastException. Other types leave the provider untouched.
		switch (type) {
			case GOOGLE_CHECKOUT:
				// start Google Play checkout
				if (provider==null) {
					provider = new GoogleBillingManager();
					
				}
				provider.setActivity((BillingNormalActivity)aActivity, itemId);
				break;
			default:
				break;
		}
		// If no provider exists, the user sees a toast and the method returns false without buying
		// anything.
		if (provider != null) {
			checkoutType = type;
			provider.buyProduct(itemId);
			result = true;
		} else {
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.billing_init_error_toast));
			result = false;
		}
		return result;
	}

	public void reset() {
	}

	/**
	 * 購入中の状態？
	 */
	public boolean isAvailable() {
		return false;
	}
	
	/**
	 * 購入項目の反映
	 */
	public boolean applyItemEffect(boolean isPresent, CurrencyType currencyType) {
		boolean flag = false;
		
		// Ids 31 and 57, and any id outside 1 to 58, reach default: a toast is shown and false is
		// returned, with nothing recorded and no callback.
		switch (itemId){
			case 1:
				GameData.getInstance().setCash(GameData.getInstance().loadCash() + 999);
				GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 10000 );
				break;
			case 2:
				GameData.getInstance().setCash(GameData.getInstance().loadCash() + 400);
				break;
			case 3:
				GameData.getInstance().setCash(GameData.getInstance().loadCash() + 120);
				break;
			case 4:
				GameData.getInstance().setCash(GameData.getInstance().loadCash() + 55);
				break;
			case 5:
				GameData.getInstance().setCash(GameData.getInstance().loadCash() + 10);
				break;
			case 6:
				GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 99999);
				break;
			case 7:
				GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 10000);
				break;
			case 8:
				GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 2000);
				break;
			case 9:
				GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 700);
				break;
			case 10:
				GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 100);
				break;
			case 11:
				ItemShopDataLogic.insertExistItem(11);
				break;
			case 12:
				ItemShopDataLogic.insertExistItem(12);
				break;
			case 13:
				GameData.getInstance().fillAllStats();
				break;
			case 14:
				GameData.getInstance().setJoy(100);
				break;
			case 15:
				GameData.getInstance().setWork(100);
				break;
			case 16:
				GameData.getInstance().setEat(100);
				break;
			case 17:
				GameData.getInstance().setWash(100);
				break;
			case 18:
				GameData.getInstance().setSleep(100);
				break;
			case 19:
				// The level is raised and experience is set to the amount required for the new
				// level. For example, level 7 with item 20 becomes level 12 with
				// expRequiredForLevel(12).
				GameData.getInstance().setLevel(GameData.getInstance().loadLevel() + 1);
				GameData.getInstance().setExp(GameData.getInstance().expRequiredForLevel(GameData.getInstance().loadLevel()));
				break;
			case 20:
				GameData.getInstance().setLevel(GameData.getInstance().loadLevel() + 5);
				GameData.getInstance().setExp(GameData.getInstance().expRequiredForLevel(GameData.getInstance().loadLevel()));
				break;
			case 21:
				GameData.getInstance().setLevel(GameData.getInstance().loadLevel() + 10);
				GameData.getInstance().setExp(GameData.getInstance().expRequiredForLevel(GameData.getInstance().loadLevel()));
				break;
			case 22:
				GameData.getInstance().setLevel(GameData.getInstance().loadLevel() + 50);
				GameData.getInstance().setExp(GameData.getInstance().expRequiredForLevel(GameData.getInstance().loadLevel()));
				break;
			case 23:
				GameData.getInstance().setCash(GameData.getInstance().loadCash() + 5);
				break;
			case 24:
				// 写真集 解禁
				PhotoBookLogic.markOpened();
				break;
			case 25:
				DressLogic.insertDressFile(DressLogic.getDressItem(1).filePath);
				break;	
			case 26:
				DressLogic.insertDressFile(DressLogic.getDressItem(2).filePath);
				break;
			case 27:
				DressLogic.insertDressFile(DressLogic.getDressItem(3).filePath);
				break;
			case 28:
				DressLogic.insertDressFile(DressLogic.getDressItem(4).filePath);
				break;
			case 29:
				DressLogic.insertDressFile(DressLogic.getDressItem(5).filePath);
				break;
			case 30:
				DressLogic.insertDressFile(DressLogic.getDressItem(6).filePath);
				break;
			case 32:
				GameData.getInstance().fillAllStats();
				break;
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
				{
					// Ids 33 to 44 map to special item indexes 0 to 11, so id 40 gives 7. Item 45
					// grants every special item.
					int aCode = itemId - 33;
					String aName = SpecialMovieLogic.getSpecialItem(aCode).filePath;
					SpecialMovieLogic.insertSpecialFile(aName);
				}
				break;
			case 45:
				{
					int length = SpecialMovieLogic.getSpecialItemCount();
					for (int i = 0; i < length; i++) {
						String aName = SpecialMovieLogic.getSpecialItem(i).filePath;
						
						SpecialMovieLogic.insertSpecialFile(aName);
					}
				}
				break;
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
				{
					// 特別映像セット 完成形
					int aCode = itemId - 46;
					// Ids 46 to 56 map to indexes 0 to 10, so 50 gives 4. Item 58 grants all of
					// them.
					String aName = SpecialMovieDataLogic.getItem(aCode).filePath;
					
					SpecialMovieDataLogic.insertSpecialVideoFile(aName);
				}
				break;
			case 58:
				{
					int length = SpecialMovieDataLogic.getCount();
					for (int i = 0; i < length; i++) {
						String aName = SpecialMovieDataLogic.getItem(i).filePath;
						
						SpecialMovieDataLogic.insertSpecialVideoFile(aName);
					}
				}
				break;
				
			default:
				flag = false;
				MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.use_item_fail_toast));
				return flag;
		}
		
				
		// Reaching this line means the item effect was applied.
		flag = true; //  true return
		
		// ３．直銷
		if (!isPresent) {
			
			// ４．購入履歴の記録
			// 購入処理をチェックするフラグ保存
			if (currencyType != CurrencyType.GAMEMONEY) {
				// Set for CASH, POINT and RUBY purchases, but not for GAMEMONEY.
				AppPreferences.getInstance().putBoolean("keyBuyItemCheck", true);
			}
			
			// Each purchase is recorded with quantity 1 under a currency label. CASH has no case
			// of its own and is recorded as "cash" through default.
			BuyItemInserter aInserter = new BuyItemInserter();
			switch(currencyType){
				case POINT: 
					aInserter.insertBuyItem(itemId,1,"point");
					break;
				case RUBY:
					aInserter.insertBuyItem(itemId,1,"ruby");
					break;
				case GAMEMONEY:
					aInserter.insertBuyItem(itemId,1,"gamemoney");
					break;
				default:
					aInserter.insertBuyItem(itemId,1,"cash");
					break;
				
			}
			
			// バック処理実行
			Gdx.app.postRunnable(new BillingCallbackRunner(this));
		}
		
		// Presents return true here without a purchase record or callback. For direct purchases,
		// the listener runs later on the render thread, after this method has returned.
		return flag;
	}
	
	/**
	 * Only this entry point can mark an item as a present. The point and ruby paths always record
	 * the purchase and post the callback.
	 */
	public boolean buyWithCash(boolean isPresent, int aItemId) {
		itemId = aItemId;
		
		return applyItemEffect(isPresent, CurrencyType.CASH);
	}

	public boolean buyWithPoint(int aItemId) {
		itemId = aItemId;
		
		return applyItemEffect(false, CurrencyType.POINT);
	}

	public boolean buyWithRuby(int aItemId) {
		itemId = aItemId;
		
		return applyItemEffect(false, CurrencyType.RUBY);
	}
	
	/**
	 * 終わり
	 */
	public void dispose(){
		// Only the provider holds resources to release; the item id and listener are left as they
		// are.
		if(provider != null){
			provider.dispose();
		}
	}

}
