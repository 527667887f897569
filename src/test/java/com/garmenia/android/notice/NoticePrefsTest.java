/*
 * Robolectric tests of NoticePrefs on the test application. One test saves update notices that
 * differ only in their extra value and checks that the stored one keeps the larger value. It also
 * checks that loading returns null before any save. The other test checks that resetting a shown
 * notice removes its boolean entry and leaves its time at -1.
 */
package com.garmenia.android.notice;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticePrefsTest {
	/**
	 * Builds an update notice (seq 7, type 1) in which only the extra changes, so each save in the
	 * first test compares on that value alone.
	 */
	private static NoticeData update(String extra) {
		NoticeData notice = new NoticeData();
		notice.setSeq("7");
		notice.setType("1");
		notice.setTitle("업데이트");
		notice.setExtra(extra);
		return notice;
	}

	@Test
	public void savedUpdateKeepsTheHighestVersion() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(NoticePrefs.loadUpdateInfo(context));

		NoticePrefs.saveUpdateInfo(context, update("5"));
		// A lower extra saved after a higher one must not replace the stored notice, so the load
		// still returns 5 and the title.
		NoticePrefs.saveUpdateInfo(context, update("3"));
		NoticeData saved = NoticePrefs.loadUpdateInfo(context);
		assertEquals("5", saved.getExtra());
		assertEquals("업데이트", saved.getTitle());

		// A higher extra does replace it: 9 after 5 is what the next load returns.
		NoticePrefs.saveUpdateInfo(context, update("9"));
		assertEquals("9", NoticePrefs.loadUpdateInfo(context).getExtra());
	}

	@Test
	public void shownNoticeIsClosedForGoodOnReset() {
		Context context = RuntimeEnvironment.getApplication();
		NoticePrefs.saveNoticeShown(context, 3, true);
		assertTrue(NoticePrefs.isNoticeShown(context, 3));

		// After reset both the shown flag's entry and the stored time are gone, and -1 is what
		// getNoticeTime reports for no time.
		NoticePrefs.resetNotice(context, 3);
		assertFalse(NoticePrefs.hasBooleanEntry(context, 3));
		assertEquals(-1, NoticePrefs.getNoticeTime(context, "3"));
	}
}
