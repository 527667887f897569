/*
 * Holds shared numeric codes, tag and key strings for the ad SDK, plus the classpath paths of its
 * bundled PNG images. Localized image paths come from the default locale: getLocaleValue yields a
 * folder prefix and a file name suffix, and the static BRG_IMG fields use them once, when that
 * class is first loaded. If the locale changes later, setIMGFilePATH must be called to rebuild
 * them. Korean maps to the unprefixed files, English and Japanese to their own folders, Chinese to
 * folders chosen by country, and any other language to English.
 */
package com.igaworks.adpopcorn.interfaces;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class APConstant {

	/**
	 * The campaign result codes sit in the 100 range, the banner codes in the 200 range and the
	 * list click in the 300 range, so the groups never collide.
	 */
	public final static int SUCCESS_TO_GET_CAMPAIGN_INT = 101;
	public final static int FAIL_TO_GET_CAMPAIGN_INT		= 102;
	public final static int SHOW_ERROR_DIALOG_INT 		= 103;
	public final static int SHOW_ITEM_BOX 			= 50;
	
	public final static int BANNER_IMAGE_LOAD_SUCCESS 				= 201;
	public final static int BANNER_IMAGE_LOAD_FAIL					= 202;
	
	public final static String QA_TAG				= "IGAW_QA";
	
	/**
	 * Campaign type codes run from 1 to 9 without gaps.
	 */
	public final static int PAGE_TYPE 					= 1;
	public final static int REGISTER_TYPE 					= 2;
	public final static int WATCH_TYPE 					= 3;
	public final static int LIKE_TYPE 					= 4;
	public final static int FOLLOW_TYPE 					= 5;
	public final static int EXECUTE_TYPE 					= 6;
	public final static int INSTALL_TYPE 					= 7;
	public final static int SOCIAL_CPI_TYPE 				= 8;
	public final static int TSTORE_TYPE 					= 9;
	
	
	public final static int SOCIAL_CPI_LIST_CLICK 			= 301;

	/**
	 * Each localized path joins the resource root, the locale folder, a base name and the locale
	 * suffix. With a Japanese default locale, EVENT_JOIN_BTN becomes
	 * com/igaworks/adpopcorn/res/ja/event_join_bt_ja.png, and with Korean it becomes
	 * com/igaworks/adpopcorn/res/event_join_bt.png.
	 */
	public static class BRG_IMG {
		public static String EVENT_BEFORE_JOIN_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+ "event_join_bt_gray"+ getLocaleValue().get(1)+".png";
		public static String EVENT_JOIN_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+ "event_join_bt"+getLocaleValue().get(1)+".png";
		public static String CPI_BEFORE_JOIN_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"cpi_event_join_bt_before"+getLocaleValue().get(1)+".png";
		public static String CPI_JOIN_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"cpi_event_join_bt"+getLocaleValue().get(1)+".png";
		public static String ITEM_NOTICE = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"cpc_item_notice"+getLocaleValue().get(1)+".png";
		public static String EVENT_CHECK_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"event_join_check_bt"+getLocaleValue().get(1)+".png";
		public static String CPI_EXECUTE_CHECK_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"cpi_action_check_bt"+getLocaleValue().get(1)+".png";
		public static String CPI_INSTALL_CHECK_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"cpi_install_check_bt"+getLocaleValue().get(1)+".png";
		
		public static String CS_LINK = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"cs_link"+getLocaleValue().get(1)+".png";
		public static String CS_LINK_LAND = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"cs_link_landscape"+getLocaleValue().get(1)+".png";
		public static String RWD_LOT_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"reward_lot_bt_landscape"+getLocaleValue().get(1)+".png";
		public static String RWD_CLOSE_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"reward_popup_close_bt_landscape"+getLocaleValue().get(1)+".png";
		public static String RWD_MORE_BTN = "com/igaworks/adpopcorn/res/"+getLocaleValue().get(0)+"reward_popup_more_bt_landscape"+getLocaleValue().get(1)+".png";

		/**
		 * These four images have a single version for all locales, so setIMGFilePATH leaves them
		 * unchanged.
		 */
		public static String ITEM_BG = "com/igaworks/adpopcorn/res/item_bg.png";
		public static String RWD_POPUP_BG_01 = "com/igaworks/adpopcorn/res/reward_popup_bg01_landscape.png";
		public static String RWD_POPUP_BG_02 = "com/igaworks/adpopcorn/res/reward_popup_bg02_landscape.png";
		public static String GIFT_BOX = "com/igaworks/adpopcorn/res/gift_box_landscape.png";



		// Returns the resource folder prefix (index 0) and file name suffix (index 1) for the current locale;
		// Korean uses the default, unprefixed resources.
		public static ArrayList getLocaleValue(){
			ArrayList result = new ArrayList();
			// English is the fallback when reading the locale throws.
			String language = "en";
			try {
				Locale locale = Locale.getDefault();
				language = locale.getLanguage().toLowerCase();
				// The codes are tested in this order and the first match wins. Korean sets an
				// empty marker, which later produces no prefix or suffix.
				if(language.contains("ko")){
					language = "";
				}else if(language.contains("en")){
					language = "en";
				}else if(language.contains("ja")){
					language = "ja";
				}else if(language.contains("zh")){
					// Only China and Taiwan get regional Chinese resources. Any other country
					// keeps the plain language code, so zh with country hk gives the prefix zh/
					// and the suffix _zh.
					String country = locale.getCountry().toLowerCase();
					Log.d("APConstant", "Locale country : "+country);
					if(country.equals("cn")){ language = "zh_cn"; }
					else if(country.equals("tw")){ language = "zh_tw"; }
				}else{ language = "en"; }
			} catch(Exception e) {
				language = "en";
			}


			// A code of two or more characters becomes a folder prefix and an underscore suffix,
			// so en gives en/ and _en. The empty Korean marker gives two empty strings, which
			// means the list always holds exactly two entries.
			if(language != null && language.length() > 1){
				result.add(0, language+"/");
				result.add(1, "_"+language);
			}else{
				result.add(0, "");
				result.add(1, "");
			}

			return result;
		}

		/**
		 * Overwrites every locale-dependent path set when the class loaded, using the current
		 * default locale. Call this after the locale changes, because the field initializers never
		 * run a second time.
		 */
		public static void setIMGFilePATH(){
			String localePATH = (String)getLocaleValue().get(0);
			String localeName = (String)getLocaleValue().get(1);

			// Each assignment uses the same pattern as its initializer above, so the two sets of
			// paths must be edited together.
			EVENT_BEFORE_JOIN_BTN = "com/igaworks/adpopcorn/res/"+localePATH+ "event_join_bt_gray"+ localeName+".png";
			EVENT_JOIN_BTN = "com/igaworks/adpopcorn/res/"+localePATH+ "event_join_bt"+localeName+".png";
			CPI_BEFORE_JOIN_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"cpi_event_join_bt_before"+localeName+".png";
			CPI_JOIN_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"cpi_event_join_bt"+localeName+".png";
			ITEM_NOTICE = "com/igaworks/adpopcorn/res/"+localePATH+"cpc_item_notice"+localeName+".png";
			EVENT_CHECK_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"event_join_check_bt"+localeName+".png";
			CPI_EXECUTE_CHECK_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"cpi_action_check_bt"+localeName+".png";
			CPI_INSTALL_CHECK_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"cpi_install_check_bt"+localeName+".png";

			CS_LINK = "com/igaworks/adpopcorn/res/"+localePATH+"cs_link"+localeName+".png";
			CS_LINK_LAND = "com/igaworks/adpopcorn/res/"+localePATH+"cs_link_landscape"+localeName+".png";
			RWD_LOT_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"reward_lot_bt_landscape"+localeName+".png";
			RWD_CLOSE_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"reward_popup_close_bt_landscape"+localeName+".png";
			RWD_MORE_BTN = "com/igaworks/adpopcorn/res/"+localePATH+"reward_popup_more_bt_landscape"+localeName+".png";
		}
	}

	public class Key {
		public static final String AGE				= "age";
		public static final String GENDER			= "gender";
	}

	public class MARKET {
		public static final String GOOGLE 		= "google";
		public static final String SKT			= "tstore";
		public static final String KT			= "olleh";
		public static final String UPLUS		= "uplus"; 
	}

	public class VIEW {
		public static final int DISABLE_MORE_EVENT_BUTTON 		= 1;	
	}

	public class Value {
		public static final String MALE 		= "male";
		public static final String FEMALE 		= "female";
	}
}
