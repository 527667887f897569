/*
 * Turns a numeric item type into a display name. Types 1–18 and 33–44 are passed to the shop and
 * special-movie lookups after shifting to zero-based indexes. Types 19–24 read string resources,
 * and every other value gets a fixed literal.
 */
package com.garmenia.wansa3_tw.logic.buyitem;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieLogic;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;

public class ItemTypeNames {

	public static String getItemTypeName(int itemType) {

		String result;
		switch (itemType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			// Shifts to a zero-based shop index: type 1 reads index 0 and type 18 reads index 17.
			result = ItemShopDataLogic.getItemName(itemType - 1);
			break;

		case 19:
			result = BaseApplication.getAppContext().getString(R.string.item_type_level_up_1);
			break;

		case 20:
			result = BaseApplication.getAppContext().getString(R.string.item_type_level_up_5);
			break;

		case 21:
			result = BaseApplication.getAppContext().getString(R.string.item_type_level_up_10);
			break;

		case 22:
			result = BaseApplication.getAppContext().getString(R.string.item_type_level_up_50);
			break;			
			
		case 23:
			result = BaseApplication.getAppContext().getString(R.string.item_shop_name_ruby_5);
			break;
			
		case 24 :
			result = BaseApplication.getAppContext().getString(R.string.main_photomovie_select_popup_photo_title);
			break;
	
		case 25 :
			// Types 25 through 29 all return this same literal.
			result = "드레스샵 아이템 테스트";
			break;
			
	
		case 26 :
			result = "드레스샵 아이템 테스트";
			break;
		case 27 :
			result = "드레스샵 아이템 테스트";
			break;
		case 28 :
			result = "드레스샵 아이템 테스트";
			break;
		case 29 :
			result = "드레스샵 아이템 테스트";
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
			// Shifts to a zero-based index: type 33 reads index 0 and type 44 reads index 11.
			result = SpecialMovieLogic.getSpecialItemName(itemType - 33);
			break;
			
		case 45:
			result = SpecialMovieLogic.getSpecialItemName(99);
			break;
			
		default :
			// Reached for 0, negative values, 30–32 and anything above 45.
			result = "아이템 데이터 없음";				
		}
		
		return result;
	}
}
