/*
 * Maps a video file path to a MovieStateInfo of fixed segment ranges, which is built on first
 * request and kept in a static map for later calls. createStateInfo picks the range table by
 * comparing the path with the file paths of DressLogic dress items 0 to 6. Callers get the cached
 * object itself, so changes made through setRange persist for every later getStateInfo call on the
 * same path.
 */
package com.garmenia.wansa3_tw.a.progress;

import java.util.HashMap;

public class SpecialMovieStateCache {
	/**
	 * Created lazily by getStateInfo; isCached reports false while it is still null.
	 */
	private static HashMap cache = null;

	/**
	 * videoFile must be non-null, since createStateInfo calls equals on it.
	 */
	public static MovieStateInfo getStateInfo(String videoFile) {
		if (cache == null) {
			cache = new HashMap();
		}
		// 캐시에 없거나 구간 정보가 비어 있으면 다시 만든다.
		if (!(isCached(videoFile))
				|| (((MovieStateInfo) cache.get(videoFile)).stateRanges == null)
				|| (((MovieStateInfo) cache.get(videoFile)).stateRanges.size() == 0)) {
			// A path that matches no dress item gets an empty map, so this rebuild runs again on
			// each call for that path.
			cache.put(videoFile, createStateInfo(videoFile));
		}

		return ((MovieStateInfo) cache.get(videoFile));
	}

	public static boolean isCached(String key) {
		if (cache == null) {
			return false;
		}
		return cache.containsKey(key);
	}

	/**
	 * Branches are tried in dress-item order and the first matching path wins; hasTouchBody keeps
	 * its default of false unless a branch sets it.
	 */
	private static MovieStateInfo createStateInfo(String videoFile) {
		MovieStateInfo localMovieStateInfo = new MovieStateInfo();

		// Stays empty when no branch matches, and getRange then returns null for every state.
		localMovieStateInfo.stateRanges = new HashMap();
		// Dress 0 has six ranges and no STATE_TOUCH_BODY; the ranges rise in order, for example
		// NORMAL1 ends at 2290 and NORMAL2 starts at 3030.
		if (videoFile.equals(DressLogic.getDressItem(0).filePath)) {
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL1,
					new StateRange(0, 2290));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL2,
					new StateRange(3030, 6260));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_FACE,
					new StateRange(7000, 11090));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BREAST,
					new StateRange(11130, 17080));
			localMovieStateInfo.stateRanges.put(
					MovieState.STATE_TOUCH_LOWER_BODY, new StateRange(17120,
							22080));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_LEG,
					new StateRange(22120, 26040));
			// getRange(STATE_TOUCH_BODY) returns null for this video, which matches the false
			// flag.
			localMovieStateInfo.hasTouchBody = false;

		} else if (videoFile.equals(DressLogic.getDressItem(1).filePath)) {
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL1,
					new StateRange(0, 5040));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL2,
					new StateRange(5080, 12050));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_FACE,
					new StateRange(12090, 17100));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BREAST,
					new StateRange(17140, 22060));
			localMovieStateInfo.stateRanges.put(
					MovieState.STATE_TOUCH_LOWER_BODY, new StateRange(22100,
							29040));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_LEG,
					new StateRange(29080, 37160));
			localMovieStateInfo.hasTouchBody = false;
		} else if (videoFile.equals(DressLogic.getDressItem(2).filePath)) {
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL1,
					new StateRange(0, 3200));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL2,
					new StateRange(3240, 10070));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_FACE,
					new StateRange(10110, 14210));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BREAST,
					new StateRange(14250, 17120));
			// This range sits between TOUCH_BREAST and TOUCH_LOWER_BODY.
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BODY,
					new StateRange(17160, 22190));
			localMovieStateInfo.stateRanges.put(
					MovieState.STATE_TOUCH_LOWER_BODY, new StateRange(22190,
							30270));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_LEG,
					new StateRange(31010, 33170));
			localMovieStateInfo.hasTouchBody = true;
		} else if (videoFile.equals(DressLogic.getDressItem(3).filePath)) {
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL1,
					new StateRange(0, 5250));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL2,
					new StateRange(5290, 11290));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_FACE,
					new StateRange(12030, 15120));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BREAST,
					new StateRange(15160, 18080));
			localMovieStateInfo.stateRanges.put(
					MovieState.STATE_TOUCH_LOWER_BODY, new StateRange(18120,
							21010));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_LEG,
					new StateRange(21050, 24060));
			localMovieStateInfo.hasTouchBody = false;
		} else if (videoFile.equals(DressLogic.getDressItem(4).filePath)) {
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL1,
					new StateRange(0, 4190));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL2,
					new StateRange(4230, 9210));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_FACE,
					new StateRange(9240, 12240));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BREAST,
					new StateRange(12280, 16170));
			localMovieStateInfo.stateRanges.put(
					MovieState.STATE_TOUCH_LOWER_BODY, new StateRange(16210,
							21080));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_LEG,
					new StateRange(21120, 27070));
			localMovieStateInfo.hasTouchBody = false;
		} else if (videoFile.equals(DressLogic.getDressItem(5).filePath)) {
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL1,
					new StateRange(0, 4230));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL2,
					new StateRange(4270, 10220));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_FACE,
					new StateRange(10260, 13130));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BREAST,
					new StateRange(13170, 18060));
			localMovieStateInfo.stateRanges.put(
					MovieState.STATE_TOUCH_LOWER_BODY, new StateRange(18100,
							21100));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_LEG,
					new StateRange(21140, 28220));
			localMovieStateInfo.hasTouchBody = false;
		} else if (videoFile.equals(DressLogic.getDressItem(6).filePath)) {
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL1,
					new StateRange(0, 6100));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_NORMAL2,
					new StateRange(6140, 10200));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_FACE,
					new StateRange(10240, 13270));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_BREAST,
					new StateRange(14010, 18070));
			localMovieStateInfo.stateRanges.put(
					MovieState.STATE_TOUCH_LOWER_BODY, new StateRange(18110,
							20190));
			localMovieStateInfo.stateRanges.put(MovieState.STATE_TOUCH_LEG,
					new StateRange(20230, 24180));
			localMovieStateInfo.hasTouchBody = false;
		}

		// Each call returns a new object; only getStateInfo stores it.
		return localMovieStateInfo;
	}

}
