/*
 * Checks, from the files under src/main, that names assembled at run time resolve. The first test
 * asks the progress and shop logic for their named strings and looks up the formatted names the
 * screens build. The second parses each texture pack and checks its regions, then checks that the
 * images, sounds, font pages and particle images exist. The third gathers every string resource
 * and every string literal in the app's sources, and checks that both bitmap fonts have a glyph
 * for each character.
 */
package com.garmenia.wansa3_tw.assets;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.res.Resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.a.progress.DressLogic;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieDataLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;

/**
 * Names the code builds at run time: strings looked up with getIdentifier (a missing one is id 0 and
 * getString throws), and the atlas regions, images, fonts, sounds and particles the screens load from
 * data/ (a missing region makes findFlippedRegion report an error and return null). The packs are
 * parsed by libGDX itself, which needs no GL for that.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceNamesTest {
	/**
	 * A relative path, so it resolves against the working directory, which must be the module
	 * root. The prefix is also cut from font page paths.
	 */
	private static final String DATA = "src/main/assets/data/";

	@Test
	public void everyStringBuiltByNameExists() {
		Context ctx = BaseApplication.getAppContext();
		Resources res = ctx.getResources();
		List<String> names = new ArrayList<String>();
		// the project's own lookups: the quest popup (31 = all done), shops and gift movies
		for (int q = 1; q <= 31; q++) {
			// A lookup that finds no name returns id 0, so a nonzero id for each quest 1..31
			// proves its content string exists.
			assertNotEquals("quest_content_" + q, 0, QuestLogic.getQuestContentId(q));
		}
		for (int i = 0; i < ItemShopDataLogic.getCount(); i++) {
			// The return value is ignored. The call fails the test by throwing if its string is
			// missing, and the index-based names go to the id check below.
			ItemShopDataLogic.getItemName(i);
			names.add("item_shop_name_" + ItemShopDataLogic.getItemAt(i).index);
			names.add("item_shop_price_" + ItemShopDataLogic.getItemAt(i).index);
		}
		// Dress names for indices 0 to 6.
		for (int i = 0; i < 7; i++) {
			DressLogic.getDressItemName(i);
		}
		for (int i = 0; i < SpecialMovieLogic.getSpecialItemCount(); i++) {
			SpecialMovieLogic.getSpecialItemName(i);
		}
		// 98 lies outside the counted range and is looked up on its own.
		SpecialMovieLogic.getSpecialItemName(98);
		for (int i = 0; i < SpecialMovieDataLogic.getCount(); i++) {
			SpecialMovieDataLogic.getItemName(i);
		}
		SpecialMovieDataLogic.getItemName(98);
		// the loops of the actors (libGDX, not built here): opening pages, help pages, play menus, games
		for (int i = 0; i < 29; i++) {
			names.add(String.format("opening_scene_%d", i + 1));
		}
		// Pages 1, 2 and 3 have 5, 4 and 3 help entries, each with a title and a content string:
		// 24 names.
		int[] helpCounts = { 5, 4, 3 };
		for (int p = 1; p <= 3; p++) {
			for (int i = 0; i < helpCounts[p - 1]; i++) {
				names.add(String.format("main_help_page%d_title%d", p, i + 1));
				names.add(String.format("main_help_page%d_content%d", p, i + 1));
			}
		}
		// Each of five play types adds a title, five numbered title and content pairs, and a
		// select title and content: 5 * 13 = 65 names.
		for (int t = 1; t <= 5; t++) {
			names.add(String.format("game_main_play_%d_title", t));
			for (int n = 1; n <= 5; n++) {
				names.add(String.format("game_main_play_%d_title_%d", t, n));
				names.add(String.format("game_main_play_%d_content_%d", t, n));
			}
			names.add(String.format("point_game_select_title_%d", t));
			names.add(String.format("point_game_select_content_%d", t));
		}
		for (String name : names) {
			assertNotEquals(name, 0, res.getIdentifier(name, "string", ctx.getPackageName()));
		}
		// achievements 30 down to 0; the content takes three numbers
		for (int i = 0; i < 31; ++i) {
			// id = 31 - (i + 1), so i = 0 gives 30 and i = 30 gives 0.
			int id = 31 - (i + 1);
			ctx.getString(res.getIdentifier(String.format("achievement_title_%d", id), "string", ctx.getPackageName()));
			// Formatting with 7, 8 and 9 and finding all three proves the content uses three
			// arguments. An unused argument is dropped by formatting and its digit would be
			// missing.
			String content = ctx.getString(res.getIdentifier(String.format("achievement_content_%d", id), "string",
					ctx.getPackageName()), 7, 8, 9);
			assertTrue(content, content.contains("7") && content.contains("8") && content.contains("9"));
		}
	}

	@Test
	public void everyRegionAndFileTheScreensLoadExists() {
		// Each row is a pack path under textures/ followed by region names. A name with % is a
		// format run over numbers, and @a-b sets their range.
		String[][] atlases = {
			{ "common/ui.txt", "popup_background", "topbar", "topbar_process", "icon_shop_off", "icon_shop_on",
				"icon_achievement_off", "icon_achievement_on", "icon_quest_off", "icon_quest_on", "icon_setup_off",
				"icon_setup_on", "icon_camera_off", "icon_camera_on", "icon_dressroom_off", "icon_dressroom_on",
				"icon_game_off", "icon_game_on", "topbar_shopbutton_on", "bbar_top_process", "bbar_b_process",
				"menu_alba", "menu_alba_on", "menu_study", "menu_study_on", "menu_food", "menu_food_on", "menu_wash",
				"menu_wash_on", "menu_sleep", "menu_sleep_on", "icon_help_off", "icon_help_on", "menubar_hide",
				"menubar_show" },
			{ "common/common.txt", "popup_shape_nomal_one", "popup_shape_nomal_two", "popup_button_nomal_on" },
			{ "title/title.txt", "title_logo", "title_copyright", "title_playmark", "title_grademark",
				"title_menu_gamestart_off", "title_menu_gamestart_on", "title_menu_other_off", "title_menu_other_on",
				"icon_event_off", "icon_event_on", "icon_charge_off", "icon_charge_on", "icon_gift_off", "icon_gift_on",
				"icon_chat_off", "icon_chat_on" },
			{ "title/title_information.txt", "popup_shape_big", "popup_infor_box", "popup_button_big_on",
				"popup_option_2_box", "popup_option_3_box", "popup_option_box2_1_box", "popup_option_box2_3_box",
				"popup_option_box", "popup_option_box_on", "popup_option_box2_plus_on", "popup_option_box2_minus_on",
				"popup_option_box3_left_on", "popup_option_box3_rifgt_on" },
			{ "title/scenario.txt", "top_scenario", "top_scenario_button" },
			{ "etc/adult_check.txt", "safe_back", "safe_1box", "safe_2box", "safe_enter_off", "safe_enter_on",
				"safe_2box_up_off", "safe_2box_up_on", "safe_2box_down_off", "safe_2box_down_on", "safe_%d_num" },
			{ "download/download.txt", "confirm", "popup_down_button_start", "popup_down_button_pause_off",
				"popup_down_button_pause_on", "popup_down", "popup_down_complete", "popup_down_bar", "popup_down_pause",
				"popup_down_2_error", "popup_down_1_error", "num_slash", "num_%d_image" },
			{ "term/term.txt", "popup_clause", "popup_clause_1_check", "popup_clause_contentbutton",
				"popup_clause_button_on", "popup_clause_agreement" },
			{ "opening/opening.txt", "suji_face", "mika_face", "jina_face", "me1_face", "me2_face", "talk1_box",
				"talk2_box" },
			{ "achievement/achievement.txt", "top_achievement", "top_achievement_button", "achievement_form",
				"achievement_button_reward", "achievement_button_on", "achievement_button_succes" },
			{ "present/present.txt", "top_gift", "top_gift_button", "gift_shape", "gift_button_on" },
			{ "main/main_popup.txt", "popup_shape_sidemenu", "popup_movieicon", "popup_button_etc_on",
				"popup_button_long_on", "popup_joyicon", "popup_studyicon", "popup_foodicon", "popup_washicon",
				"popup_sleepicon", "popup_button_inactivate", "popup_shape_pause", "popup_button_nomal_on",
				"popup_pause_box_off", "popup_pause_box_on" },
			{ "main/main_play_popup.txt", "popup_action", "popup_button_action_on", "popup_action_button_on" },
			{ "main/main_help.txt", "help_exit_button_off", "help_exit_button_on", "help_right_button_off",
				"help_right_button_on", "help_left_button_off", "help_left_button_on", "help_1page", "help_2page",
				"help_3page" },
			{ "main/main_sleep.txt", "sleepinghours", "time_colon", "play_back", "wakeup_off", "wakeup_on",
				"time_%d_num" },
			{ "game/game_main.txt", "roulette_arrow" },
			{ "game/game_select.txt", "top_pointgame", "top_pointgame_button_on", "pontgame_back",
				"popup_button_etc_on", "popup_button_inactivate", "game_1_icon", "game_2_icon", "game_3_icon",
				"game_4_icon", "game_5_icon" },
			{ "game/game_oddeven.txt", "game_win", "game_lose", "g_pointbar", "effect_odd", "effect_even" },
			{ "game/game_phone.txt", "time_10_limit", "time_08_limit", "time_05_limit", "time_03_limit",
				"game_phone_back", "game_num%02d_on" },
			{ "game/game_common", "g_timelimitbar", "game_bad", "game_good", "game_timeout", "g_num_dot",
				"g_pointbar", "game_over", "g_%d_num" },
			{ "game/game_photo", "g_photo_boll", "g_photo_bar", "g_photo_frame", "white_background" },
			{ "game/game_gawibawibo", "icon_scissors_off", "icon_scissors_on", "icon_rock_off", "icon_rock_on",
				"icon_paper_off", "icon_paper_on", "gameeffect_win", "gameeffect_lose", "gameeffect_draw",
				"g_pointbar" },
			{ "item/item_shop.txt", "top_shop", "top_shop_button", "shop_shape", "shop_shape_button_on",
				"shop_shape_button2_on", "shop_%02d_icon@1-18" },
			{ "item/dress_shop.txt", "top_dressroom", "top_dressroom_button", "dressroom", "dressroom_button_on" },
			{ "photo/item_photo.txt", "top_photo", "top_photo_button", "photobook_list", "button_photoview" },
			{ "photo/item_photo_imageview.txt", "photo_button_left", "photo_before_on", "photo_button_right",
				"photo_next_on", "photo_button_exit", "photo_exit_on", "icon_backgroundsetup_off",
				"icon_backgroundsetup_on" },
			{ "photo/item_photo_imageview_guide_zh.txt", "photo_popup", "photo_popupbutton" },
			{ "specialmovie/item_special_movie_common.txt", "top_gift", "top_gift_button", "button_movie_on",
				"button_allbuy_on", "button_movieplay_off", "button_movieplay_on" },
			{ "moviedate/movie_date.txt", "moviedate_hold", "top_moviedate", "top_moviedate_button" },
			{ "moviedate/movie_date_open_alarm.txt", "moviedating_button_off", "moviedating_button_on" } };
		for (String[] atlas : atlases) {
			File pack = new File(DATA + "textures/" + atlas[0]);
			// The pack's page images are looked up in the pack's own directory, and false turns
			// off flipping.
			TextureAtlasData data = new TextureAtlasData(new FileHandle(pack), new FileHandle(pack.getParentFile()), false);
			// Each pack must have exactly one page, and that page's image file must exist.
			assertEquals(atlas[0], 1, data.getPages().size);
			assertTrue(atlas[0], data.getPages().first().textureFile.exists());
			Set<String> have = new HashSet<String>();
			for (TextureAtlasData.Region r : data.getRegions()) {
				have.add(r.name);
			}
			for (int i = 1; i < atlas.length; i++) {
				// a built name runs over the digits 0..9, or over the range after '@', as the actors' loops do
				String[] form = (atlas[i].contains("@") ? atlas[i] : atlas[i] + (atlas[i].contains("%") ? "@0-9" : "@0-0"))
						.split("[@-]");
				for (int d = Integer.parseInt(form[1]); d <= Integer.parseInt(form[2]); d++) {
					String name = String.format(form[0], d);
					assertTrue(atlas[0] + " lacks " + name, have.contains(name));
				}
			}
		}
		List<String> files = new ArrayList<String>();
		// Nine title images and their blurred copies, numbered 01 to 09.
		for (int i = 1; i <= 9; i++) {
			files.add(String.format("textures/title/title_%02d.jpg", i));
			files.add(String.format("textures/game/photo/title_%02d_blur.jpg", i));
		}
		String[] more = { "data.zip", "sounds/bg1.mp3", "sounds/bg2.mp3", "sounds/camera.mp3",
			"sounds/dress_change.mp3", "sounds/game_over.mp3", "sounds/game_phonenumber.mp3", "sounds/game_start.mp3",
			"sounds/help_page.mp3", "sounds/opening_bg.mp3", "sounds/opening_page.mp3", "sounds/roultte_tick.wav",
			"textures/title/splash.png", "textures/title/splash_dh.png", "textures/etc/popup_data_loading.png",
			"textures/etc/loading_1_small.png", "textures/download/popup_datecheck.png",
			"textures/download/popup_datecheck2.png", "textures/opening/intro_1_img.jpg",
			"textures/opening/intro_2_img.jpg", "textures/opening/intro_3_img.jpg", "textures/main/sleep_01_img.jpg",
			"textures/game/roulette1.png", "textures/game/roulette_bg.jpg", "textures/specialmovie/gift1_back.jpg",
			"textures/specialmovie/gift2_back.jpg", "textures/moviedate/moviedate.jpg",
			"textures/moviedate/moviedating.jpg" };
		for (String f : more) {
			files.add(f);
		}
		for (String f : new String[] { "font_small.fnt", "font_large.fnt" }) {
			// The page path from the .fnt is built under DATA, so cutting DATA's length makes it
			// relative like the other entries.
			files.add(new BitmapFontData(new FileHandle(new File(DATA + "fonts/" + f)), false).getImagePath()
					.substring(DATA.length()));
		}
		for (String f : new String[] { "splash.p", "main_click.p", "level_up.p" }) {
			ParticleEffect effect = new ParticleEffect();
			effect.loadEmitters(new FileHandle(new File(DATA + "particle/" + f)));
			for (ParticleEmitter emitter : effect.getEmitters()) {
				// Only the file name of each emitter's image is kept, so the image is expected
				// directly in particle/.
				files.add("particle/" + new File(emitter.getImagePath()).getName());
			}
		}
		for (String f : files) {
			assertTrue(f, new File(DATA + f).isFile());
		}
	}

	@Test
	public void bothFontsHoldEveryCharacterOfTheStringsAndTheAppsLiterals() throws Exception {
		Context ctx = BaseApplication.getAppContext();
		StringBuilder text = new StringBuilder();
		// Every string resource is read through the values of the R.string fields, so the fonts
		// must cover all of them.
		for (Field f : R.string.class.getFields()) {
			text.append(ctx.getString(f.getInt(null)));
		}
		// string literals, with comments and char literals matched first so that they are passed over
		Pattern token = Pattern.compile("\"(?:\\\\.|[^\"\\\\\n])*\"|//[^\n]*|/\\*.*?\\*/|'(?:\\\\.|[^'\\\\\n])+'",
				Pattern.DOTALL);
		List<Path> sources;
		try (Stream<Path> walk = Files.walk(Paths.get("src/main/java/com/garmenia/wansa3_tw"))) {
			sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			Matcher m = token.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
			while (m.find()) {
				if (m.group().startsWith("\"")) {
					// Kept with their quotes and raw escape sequences, so the quote and backslash
					// characters are checked too.
					text.append(m.group());
				}
			}
		}
		for (String f : new String[] { "font_small.fnt", "font_large.fnt" }) {
			BitmapFontData font = new BitmapFontData(new FileHandle(new File(DATA + "fonts/" + f)), true);
			for (char c : text.toString().toCharArray()) {
				// Glyphs are looked up per UTF-16 char. Characters below space are exempt, so
				// newlines and tabs need no glyph.
				assertTrue(f + " lacks " + c, c < ' ' || font.getGlyph(c) != null);
			}
		}
	}
}
