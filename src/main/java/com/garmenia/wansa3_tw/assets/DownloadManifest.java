/*
 * Builds the list of DownloadItem entries the game needs, chosen from the saved level, the date
 * thresholds, the special and video file lists, the dress list and the photo book state. It also
 * unpacks a bundled zip into external storage when the main model file is absent. The constructor
 * runs buildFileList, which replaces the public files list on each call. A static flag shared by
 * every instance makes the first build in the process stop after the main model. Later builds go
 * through the full sequence: base play files, level-gated and date-gated files, gift files, dress
 * models, and photos last.
 */
package com.garmenia.wansa3_tw.assets;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.a.progress.DressLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieDataLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.shopdata.DateDataLogic;
import com.garmenia.wansa3_tw.shopdata.PhotoBookLogic;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class DownloadManifest {
	/**
	 * Raw list of DownloadItem objects. buildFileList assigns a new list on each call instead of
	 * clearing this one, so a caller that kept the previous reference still sees the old contents.
	 */
	public ArrayList files;
	// the first build only lists the main model
	private static boolean firstLoad = true;

	/**
	 * Builds the list right away, so files is filled before the constructor returns. The first
	 * manifest created in the process gets only the main model entry.
	 */
	public DownloadManifest(boolean darkScreen) {
		buildFileList(darkScreen);
	}

	/**
	 * Returns the number paired with gift1_NN for indexes 2 to 12. Any other index, including 1
	 * and anything out of range, falls through to the default: index 3 gives 5016778, while index
	 * 13 gives 4941167.
	 */
	private int gift1Size(int index) {
		switch(index) {
			case 2: return 1991533;
			case 3: return 5016778;
			case 4: return 2666469;
			case 5: return 3727548;
			case 6: return 2853555;
			case 7: return 4566529;
			case 8: return 4338157;
			case 9: return 1403901;
			case 10: return 3825577;
			case 11: return 1666485;
			case 12: return 1640045;
		}
		return 4941167;
	}

	/**
	 * Uses the same scheme for gift2 files, but with cases only for 2 to 11. Index 1, which the
	 * loop below uses for data item 0, gets the default 3722005.
	 */
	private int gift2Size(int index) {
		switch(index) {
			case 2: return 1453291;
			case 3: return 2910303;
			case 4: return 3988952;
			case 5: return 941170;
			case 6: return 1714567;
			case 7: return 3672516;
			case 8: return 2215556;
			case 9: return 1773909;
			case 10: return 2457628;
			case 11: return 776712;
		}
		return 3722005;
	}

	/**
	 * Treats the presence of main/main_01.obj under the DownloadItem video directory as the sign
	 * that the bundled data has been unpacked.
	 */
	private static boolean isDataExtracted() {
        String filePath = DownloadItem.getVideoDir();
        filePath += "/main/main_01.obj";
        FileHandle fileHandle = Gdx.files.absolute(filePath);
        return fileHandle.exists();
    }

	/**
	 * Unpacks data/data.zip into the app's external files directory only when the marker file is
	 * missing. Once main_01.obj exists, the call does nothing.
	 */
	public static void extractData() {
        if (!isDataExtracted()) {
            //get external file dir
            Context context = BaseApplication.getAppContext();
            File externalFileDir = StorageDirs.getExternalFile(context, "");
            // The trailing slash makes the target path passed to ZipExtractor end in a separator.
            String pathName = externalFileDir.getAbsolutePath() + "/";
            // The zip is opened from the app's internal assets through libGDX and streamed
            // straight into the extractor.
            InputStream stream = Gdx.files.internal("data/data.zip").read();
            ZipExtractor.unzip(stream, pathName);
        }
    }

	/**
	 * Rebuilds files from scratch in a fixed order: main model, base play files, level-gated
	 * files, date files, gift files, dress models, then photos. It can return early after the main
	 * model on the first build, and before the photos when the photo book is closed and the level
	 * is too low. Any entry placed after either return shares that gate.
	 */
	public void buildFileList(boolean darkScreen) {
        files = new ArrayList();

        // main_01 is listed first on every build. It is the only entry built with the
        // three-argument constructor, passing false.
        files.add(new DownloadItem("main/main_01.obj", 6873254, false));

		// The static flag is cleared before returning, so only the first build in the process is
		// cut short. Every later build, from any instance, continues to the full list.
		if (firstLoad) {
			firstLoad = false;
			return;
		}

		// These twelve base play files are listed on every build after the first, whatever the
		// level.
		files.add(new DownloadItem("play/eat1_1.dat", 1152700));
		files.add(new DownloadItem("play/eat1_2.dat", 1868460));
		files.add(new DownloadItem("play/eat2.dat", 3073426));
		files.add(new DownloadItem("play/sleep1.dat", 1307822));
		files.add(new DownloadItem("play/sleep2.dat", 1649437));
		files.add(new DownloadItem("play/alba1.dat", 4501845));
		files.add(new DownloadItem("play/alba2.dat", 2948342));
		files.add(new DownloadItem("play/work1_1.dat", 2312839));
		files.add(new DownloadItem("play/work1_2.dat", 2592301));
		files.add(new DownloadItem("play/work2.dat", 5084452));
		files.add(new DownloadItem("play/wash1.dat", 2108366));
		files.add(new DownloadItem("play/wash2.dat", 2176341));

		// The saved level drives every threshold check below, including the date thresholds and
		// the photo check.
		int level = GameData.getInstance().loadLevel();

		// The level gates are independent and cumulative. At level 12, for example, the rps pair,
		// the oddeven pair and the level 5 play set are listed, but not the level 15 or level 30
		// sets. Because the two level 5 blocks are separate, the game files come before the third
		// play set in the list.
		if (level >= 5) {
			files.add(new DownloadItem("game/rps_3win.dat", 4387356));
			files.add(new DownloadItem("game/rps.dat", 3380614));
			}
		if (level >= 10) {
			files.add(new DownloadItem("game/oddeven_3win.dat", 3069352));
			files.add(new DownloadItem("game/oddeven.dat", 1397287));
			}
		if (level >= 5) {
			files.add(new DownloadItem("play/eat3_1.dat", 3863538));
			files.add(new DownloadItem("play/eat3_2.dat", 1986170));
			files.add(new DownloadItem("play/sleep3.dat", 984558));
			files.add(new DownloadItem("play/alba3.dat", 4422208));
			files.add(new DownloadItem("play/work3.dat", 1950228));
			files.add(new DownloadItem("play/wash3.dat", 3557231));
			}
		if (level >= 15) {
			files.add(new DownloadItem("play/eat4.dat", 745931));
			files.add(new DownloadItem("play/sleep4.dat", 2005447));
			files.add(new DownloadItem("play/alba4.dat", 1936393));
			files.add(new DownloadItem("play/work4.dat", 1905948));
			files.add(new DownloadItem("play/wash4.dat", 3383776));
			}
		if (level >= 30) {
			files.add(new DownloadItem("play/alba5.dat", 2180161));
			files.add(new DownloadItem("play/eat5.dat", 1852436));
			files.add(new DownloadItem("play/sleep5.dat", 1838271));
			files.add(new DownloadItem("play/wash5.dat", 2438288));
			files.add(new DownloadItem("play/work5.dat", 3931287));
			}

		// Date files are skipped entirely when the dates list is null or empty. Inside, the group
		// starting at date_(3k+1) is gated by the threshold of date index 3k, so date_04 to
		// date_06 use getDate(3). The groups are not nested, so each is checked against its own
		// threshold even when an earlier group was not added.
		if ((DateDataLogic.dates != null) && (DateDataLogic.dates.size() > 0)) {
			if (level >= DateDataLogic.getDate(0).threshold) {
				files.add(new DownloadItem("date/date_01.dat", 3156898));
				files.add(new DownloadItem("date/date_02.dat", 2783356));
				files.add(new DownloadItem("date/date_03.dat", 4383133));}
				if (level >= DateDataLogic.getDate(3).threshold) {
				files.add(new DownloadItem("date/date_04.dat", 1670510));
				files.add(new DownloadItem("date/date_05.dat", 2610706));
				files.add(new DownloadItem("date/date_06.dat", 387742));}
				if (level >= DateDataLogic.getDate(6).threshold) {
				files.add(new DownloadItem("date/date_07.dat", 1314973));
				files.add(new DownloadItem("date/date_08.dat", 2541306));
				files.add(new DownloadItem("date/date_09.dat", 2488274));}
				if (level >= DateDataLogic.getDate(9).threshold) {
				files.add(new DownloadItem("date/date_10.dat", 3435620));
				files.add(new DownloadItem("date/date_11.dat", 1204178));
				files.add(new DownloadItem("date/date_12.dat", 2457652));}
				if (level >= DateDataLogic.getDate(12).threshold) {
				files.add(new DownloadItem("date/date_13.dat", 3669863));
				files.add(new DownloadItem("date/date_14.dat", 1563301));
				files.add(new DownloadItem("date/date_15.dat", 2331955));}
				if (level >= DateDataLogic.getDate(15).threshold) {
				files.add(new DownloadItem("date/date_16.dat", 2165826));
				files.add(new DownloadItem("date/date_17.dat", 1704323));
				files.add(new DownloadItem("date/date_18.dat", 3632976));}
				if (level >= DateDataLogic.getDate(18).threshold) {
				files.add(new DownloadItem("date/date_19.dat", 4549905));
				files.add(new DownloadItem("date/date_20.dat", 2813008));
				files.add(new DownloadItem("date/date_21.dat", 1428673));}
				if (level >= DateDataLogic.getDate(21).threshold) {
				files.add(new DownloadItem("date/date_22.dat", 3096149));
				files.add(new DownloadItem("date/date_23.dat", 2538974));
				files.add(new DownloadItem("date/date_24.dat", 5774862));}
				if (level >= DateDataLogic.getDate(24).threshold) {
				files.add(new DownloadItem("date/date_25.dat", 2616145));
				files.add(new DownloadItem("date/date_26.dat", 3585964));
				files.add(new DownloadItem("date/date_27.dat", 3563844));}
				if (level >= DateDataLogic.getDate(27).threshold) {
				files.add(new DownloadItem("date/date_28.dat", 1606613));
				files.add(new DownloadItem("date/date_29.dat", 9320901));
				files.add(new DownloadItem("date/date_30.dat", 4713100));}
				if (level >= DateDataLogic.getDate(30).threshold) {
				files.add(new DownloadItem("date/date_31.dat", 2225337));
				files.add(new DownloadItem("date/date_32.dat", 7608040));
				files.add(new DownloadItem("date/date_33.dat", 1832797));}
				if (level >= DateDataLogic.getDate(33).threshold) {
				files.add(new DownloadItem("date/date_34.dat", 4559015));
				files.add(new DownloadItem("date/date_35.dat", 3383279));
				files.add(new DownloadItem("date/date_36.dat", 1892486));}
				if (level >= DateDataLogic.getDate(36).threshold) {
				files.add(new DownloadItem("date/date_37.dat", 1691770));
				files.add(new DownloadItem("date/date_38.dat", 923900));
				files.add(new DownloadItem("date/date_39.dat", 1674226));}
				if (level >= DateDataLogic.getDate(39).threshold) {
				files.add(new DownloadItem("date/date_40.dat", 3575586));
				files.add(new DownloadItem("date/date_41.dat", 1800913));
				files.add(new DownloadItem("date/date_42.dat", 1719008));}
				if (level >= DateDataLogic.getDate(42).threshold) {
				files.add(new DownloadItem("date/date_43.dat", 2497129));
				files.add(new DownloadItem("date/date_44.dat", 1806011));
				files.add(new DownloadItem("date/date_45.dat", 1880047));}
				if (level >= DateDataLogic.getDate(45).threshold) {
				files.add(new DownloadItem("date/date_46.dat", 2299942));
				files.add(new DownloadItem("date/date_47.dat", 1164797));
				files.add(new DownloadItem("date/date_48.dat", 1428468));}
				
			}

		// The special file list is fetched once and then matched against each of the twelve
		// special item paths.
		String specialFiles[] = SpecialMovieLogic.getSpecialFileList();
		
		// Special item i maps to gift1_(i+1) when its file path appears in the special file list.
		// For example, i = 0 gives "gift/gift1_01.dat" with gift1Size(1), the default 4941167.
		for (int i = 0; i < 12; i++) {
			String s = SpecialMovieLogic.getSpecialItem(i).filePath;
			if (SpecialMovieLogic.matchesAny(s, specialFiles)) {
				String format = String.format("gift/gift1_%02d.dat", (i + 1));
				files.add(new DownloadItem(format, gift1Size(i + 1)));
			}
		}
		

		
		// Special movie data items follow the same pattern. Item i (0 to 10) adds gift/gift2_(i+1)
		// when its path is contained in the video file list, with the number from gift2Size. For
		// example, i = 4 gives gift/gift2_05.dat with 941170.
		String videoFiles[] = SpecialMovieDataLogic.getVideoFileList();
		
		// The loop's highest index, i + 1 = 11, matches the last case in gift2Size.
		for(int i = 0; i < 11; i++){
			String gift1 = SpecialMovieDataLogic.getItem(i).filePath;
			if (SpecialMovieDataLogic.containsString(gift1, videoFiles)) {
				String format = String.format("gift/gift2_%02d.dat", (i + 1));
				files.add(new DownloadItem(format, gift2Size(i + 1)));
			}
		}

		// Dress items 1 to 6 map to main_02 through main_07. Item 0 needs no check here because
		// main_01 is always listed at the top.
		String dressFiles[] = DressLogic.getDressFileList();

		if (DressLogic.matchesAny(DressLogic.getDressItem(1).filePath, dressFiles)) {
			files.add(new DownloadItem("main/main_02.obj", 5429704));
		}
		if (DressLogic.matchesAny(DressLogic.getDressItem(2).filePath, dressFiles)) {
			files.add(new DownloadItem("main/main_03.obj", 7600077));
		}
		if (DressLogic.matchesAny(DressLogic.getDressItem(3).filePath, dressFiles)) {
			files.add(new DownloadItem("main/main_04.obj", 4673831));
		}
		if (DressLogic.matchesAny(DressLogic.getDressItem(4).filePath, dressFiles)) {
			files.add(new DownloadItem("main/main_05.obj", 4332072));
		}
		if (DressLogic.matchesAny(DressLogic.getDressItem(5).filePath, dressFiles)) {
			files.add(new DownloadItem("main/main_06.obj", 4355438));
		}
		if (DressLogic.matchesAny(DressLogic.getDressItem(6).filePath, dressFiles)) {
			files.add(new DownloadItem("main/main_07.obj", 3244796));
		}

		// Photos are added only when the photo book is open or the level has reached
		// getMaxPhotos(). For example, with the book closed and the level one below that value,
		// the method returns here and the list ends with the dress models.
		if (!PhotoBookLogic.isOpened()) {
			if (level < PhotoBookLogic.getMaxPhotos()) {
				return;
			}
		}

		// Past this point eighty photo entries across seven folders are listed unconditionally.
		// Each is built with both extra flags set to true, unlike the main model entry, which
		// passes a single false.
		files.add(new DownloadItem("photo_1/photo01_01.dat", 78318, true, true));
		files.add(new DownloadItem("photo_1/photo01_02.dat", 82743, true, true));
		files.add(new DownloadItem("photo_1/photo01_03.dat", 89297, true, true));
		files.add(new DownloadItem("photo_1/photo01_04.dat", 74397, true, true));
		files.add(new DownloadItem("photo_1/photo01_05.dat", 82860, true, true));
		files.add(new DownloadItem("photo_1/photo01_06.dat", 79062, true, true));
		files.add(new DownloadItem("photo_1/photo01_07.dat", 79683, true, true));
		files.add(new DownloadItem("photo_1/photo01_08.dat", 80618, true, true));
		files.add(new DownloadItem("photo_1/photo01_09.dat", 84942, true, true));
		files.add(new DownloadItem("photo_1/photo01_10.dat", 84009, true, true));
		files.add(new DownloadItem("photo_1/photo01_11.dat", 74954, true, true));
		files.add(new DownloadItem("photo_1/photo01_12.dat", 81875, true, true));
		files.add(new DownloadItem("photo_2/photo02_01.dat", 68835, true, true));
		files.add(new DownloadItem("photo_2/photo02_02.dat", 59680, true, true));
		files.add(new DownloadItem("photo_2/photo02_03.dat", 49438, true, true));
		files.add(new DownloadItem("photo_2/photo02_04.dat", 61295, true, true));
		files.add(new DownloadItem("photo_2/photo02_05.dat", 77585, true, true));
		files.add(new DownloadItem("photo_2/photo02_06.dat", 52169, true, true));
		files.add(new DownloadItem("photo_2/photo02_07.dat", 87928, true, true));
		files.add(new DownloadItem("photo_2/photo02_08.dat", 53964, true, true));
		files.add(new DownloadItem("photo_2/photo02_09.dat", 73629, true, true));
		files.add(new DownloadItem("photo_2/photo02_10.dat", 55074, true, true));
		files.add(new DownloadItem("photo_2/photo02_11.dat", 69525, true, true));
		files.add(new DownloadItem("photo_2/photo02_12.dat", 49206, true, true));
		files.add(new DownloadItem("photo_2/photo02_13.dat", 45685, true, true));
		files.add(new DownloadItem("photo_2/photo02_14.dat", 62169, true, true));
		files.add(new DownloadItem("photo_2/photo02_15.dat", 64105, true, true));
		files.add(new DownloadItem("photo_3/photo03_01.dat", 53114, true, true));
		files.add(new DownloadItem("photo_3/photo03_02.dat", 80615, true, true));
		files.add(new DownloadItem("photo_3/photo03_03.dat", 48385, true, true));
		files.add(new DownloadItem("photo_3/photo03_04.dat", 47887, true, true));
		files.add(new DownloadItem("photo_3/photo03_05.dat", 58175, true, true));
		files.add(new DownloadItem("photo_3/photo03_06.dat", 56883, true, true));
		files.add(new DownloadItem("photo_3/photo03_07.dat", 67797, true, true));
		files.add(new DownloadItem("photo_3/photo03_08.dat", 61713, true, true));
		files.add(new DownloadItem("photo_3/photo03_09.dat", 61237, true, true));
		files.add(new DownloadItem("photo_3/photo03_10.dat", 53956, true, true));
		files.add(new DownloadItem("photo_3/photo03_11.dat", 59394, true, true));
		files.add(new DownloadItem("photo_3/photo03_12.dat", 55403, true, true));
		files.add(new DownloadItem("photo_3/photo03_13.dat", 60483, true, true));
		files.add(new DownloadItem("photo_3/photo03_14.dat", 92631, true, true));
		files.add(new DownloadItem("photo_3/photo03_15.dat", 79260, true, true));
		files.add(new DownloadItem("photo_4/photo04_01.dat", 81403, true, true));
		files.add(new DownloadItem("photo_4/photo04_02.dat", 93484, true, true));
		files.add(new DownloadItem("photo_4/photo04_03.dat", 88583, true, true));
		files.add(new DownloadItem("photo_4/photo04_04.dat", 39839, true, true));
		files.add(new DownloadItem("photo_4/photo04_05.dat", 42414, true, true));
		files.add(new DownloadItem("photo_4/photo04_06.dat", 45798, true, true));
		files.add(new DownloadItem("photo_4/photo04_07.dat", 82674, true, true));
		files.add(new DownloadItem("photo_5/photo05_01.dat", 76453, true, true));
		files.add(new DownloadItem("photo_5/photo05_02.dat", 77663, true, true));
		files.add(new DownloadItem("photo_5/photo05_03.dat", 63062, true, true));
		files.add(new DownloadItem("photo_5/photo05_04.dat", 76644, true, true));
		files.add(new DownloadItem("photo_5/photo05_05.dat", 79859, true, true));
		files.add(new DownloadItem("photo_5/photo05_06.dat", 63700, true, true));
		files.add(new DownloadItem("photo_5/photo05_07.dat", 82954, true, true));
		files.add(new DownloadItem("photo_6/photo06_01.dat", 82057, true, true));
		files.add(new DownloadItem("photo_6/photo06_02.dat", 75681, true, true));
		files.add(new DownloadItem("photo_6/photo06_03.dat", 85077, true, true));
		files.add(new DownloadItem("photo_6/photo06_04.dat", 72910, true, true));
		files.add(new DownloadItem("photo_6/photo06_05.dat", 68215, true, true));
		files.add(new DownloadItem("photo_6/photo06_06.dat", 75017, true, true));
		files.add(new DownloadItem("photo_6/photo06_07.dat", 67095, true, true));
		files.add(new DownloadItem("photo_6/photo06_08.dat", 75928, true, true));
		files.add(new DownloadItem("photo_6/photo06_09.dat", 82812, true, true));
		files.add(new DownloadItem("photo_6/photo06_10.dat", 73897, true, true));
		files.add(new DownloadItem("photo_7/photo07_01.dat", 71105, true, true));
		files.add(new DownloadItem("photo_7/photo07_02.dat", 79565, true, true));
		files.add(new DownloadItem("photo_7/photo07_03.dat", 93204, true, true));
		files.add(new DownloadItem("photo_7/photo07_04.dat", 76384, true, true));
		files.add(new DownloadItem("photo_7/photo07_05.dat", 90788, true, true));
		files.add(new DownloadItem("photo_7/photo07_06.dat", 83668, true, true));
		files.add(new DownloadItem("photo_7/photo07_07.dat", 86048, true, true));
		files.add(new DownloadItem("photo_7/photo07_08.dat", 75195, true, true));
		files.add(new DownloadItem("photo_7/photo07_09.dat", 83340, true, true));
		files.add(new DownloadItem("photo_7/photo07_10.dat", 90844, true, true));
		files.add(new DownloadItem("photo_7/photo07_11.dat", 105934, true, true));
		files.add(new DownloadItem("photo_7/photo07_12.dat", 93842, true, true));
		files.add(new DownloadItem("photo_7/photo07_13.dat", 76642, true, true));
		files.add(new DownloadItem("photo_7/photo07_14.dat", 83365, true, true));

	}
}
