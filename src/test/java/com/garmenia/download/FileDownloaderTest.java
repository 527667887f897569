/*
 * Robolectric tests of FileDownloader against GameServer. Each test builds a DownloadConfig from
 * the first entries of a DownloadManifest and runs checkFiles to count missing or short files and
 * the bytes still needed. Some tests then start the download and wait on a latch in a listener for
 * success or a DownloadError. Setup mounts external storage and registers free space for both the
 * external and data directories. A last test shows that DownloadManifest.extractData unpacks
 * bundled data and leaves an existing marker file as it is.
 */
package com.garmenia.download;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.DownloadManifest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.GameServer;

/** The data check and download as DownloadActor.initDownloadFile sets them up, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	private GameServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
		context = RuntimeEnvironment.getApplication();
		// Gives Gdx.files an AndroidFiles over the app's assets and files directory, since no
		// libGDX application sets it in a unit test.
		Gdx.files = new AndroidFiles(context.getAssets(), context.getFilesDir().getAbsolutePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1 << 20 blocks for total, free and available, registered on both roots, so a space check
		// finds room whichever storage is picked.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// verboseMode is copied into config.useExternalStorage, so true means external storage
		// unless a test clears it. tearDown restores true for the next test.
		AppConfig.verboseMode = true;
	}

	@After
	public void tearDown() {
		server.stop();
		AppConfig.verboseMode = true;
	}

	/** The first items of the download list, as initDownloadFile configures it. */
	private DownloadConfig config(int count) {
		DownloadConfig config = new DownloadConfig();
		DownloadManifest manifest = new DownloadManifest(false);
		if (manifest.files.size() < count) {
			// the first build in a process lists only main/main_01.obj
			manifest = new DownloadManifest(false);
		}
		// The sublist is copied into a raw ArrayList, so the config does not hold a view into the
		// manifest's list. Its items come back as Object and the tests cast them to DownloadItem.
		config.items = new ArrayList(manifest.files.subList(0, count));
		config.baseDirectory = AppConfig.videoDirUrl;
		config.useExternalStorage = AppConfig.verboseMode;
		config.context = context;
		return config;
	}

	/** Listener that records how the run ended. */
	static class Result implements DownloadListener {
		/**
		 * A single count, so whichever of success or failure arrives first releases await. The
		 * fields are volatile so the test thread sees values written on another thread.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		volatile DownloadError error;
		volatile boolean success;

		@Override
		public void onFileDonwloadProgressChanged(int progress, int current, int total) {
		}

		@Override
		public void onFileDownloadSuccess() {
			success = true;
			done.countDown();
		}

		@Override
		public void onFileDownloadfail(DownloadError e) {
			error = e;
			done.countDown();
		}

		Result await() throws InterruptedException {
			// Waits at most 60 seconds, so a run that never reports fails here instead of hanging.
			assertTrue("download did not end", done.await(60, TimeUnit.SECONDS));
			return this;
		}
	}

	private static void write(String path, long size) throws Exception {
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		// Writes a zero-filled file of the given length; only its size matters to checkFiles.
		out.write(new byte[(int) size]);
		out.close();
	}

	@Test
	public void checkCountsMissingFilesAndBytes() throws Exception {
		DownloadConfig config = config(3);
		DownloadItem whole = (DownloadItem) config.items.get(0), cut = (DownloadItem) config.items.get(1),
				absent = (DownloadItem) config.items.get(2);
		// whole gets its full size, cut one byte less and absent nothing. missingCount is 2, and
		// missingBytes adds cut and absent at their full sizes, so a short file counts in full,
		// not by the one missing byte.
		write(whole.getFilePath(), whole.getSize());
		write(cut.getFilePath(), cut.getSize() - 1);
		FileDownloader downloader = new FileDownloader(context, null, config);

		downloader.checkFiles();
		assertEquals(2, downloader.missingCount);
		assertEquals(cut.getSize() + absent.getSize(), downloader.missingBytes);
		assertTrue(whole.isDownloaded());
		assertFalse(cut.isDownloaded());
	}

	@Test
	public void downloadFillsTheVideoFolderAndTheNextCheckFindsNothingMissing() throws Exception {
		DownloadConfig config = config(3);
		Result result = new Result();
		FileDownloader downloader = new FileDownloader(context, result, config);
		downloader.checkFiles();
		assertEquals(3, downloader.missingCount);
		// After the check finds all 3 files missing, startDownload must report that a run started.
		assertTrue(downloader.startDownload());

		assertTrue(result.await().success);
		DownloadItem first = (DownloadItem) config.items.get(0);
		// A downloaded item's path is its file name inside the video directory.
		assertEquals(new File(DownloadItem.getVideoDir(), first.getFileName()).getPath(), first.getFilePath());
		// A new config from a new manifest shows the result comes from the files on disk, not from
		// state kept in the first config's items.
		FileDownloader next = new FileDownloader(context, null, config(3));
		next.checkFiles();
		assertEquals(0, next.missingCount);
		assertEquals(0, next.missingBytes);
	}

	@Test
	public void internalStorageDownloadLandsWhereTheCheckLooks() throws Exception {
		// With verboseMode false the config asks for internal storage, and external storage is
		// unmounted too. The second file must then be under getFilesDir at its full size, where
		// checkFiles looks.
		AppConfig.verboseMode = false;
		DownloadConfig config = config(2);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Result result = new Result();
		FileDownloader downloader = new FileDownloader(context, result, config);
		downloader.checkFiles();
		downloader.startDownload();

		assertTrue(result.await().success);
		DownloadItem second = (DownloadItem) config.items.get(1);
		assertEquals(second.getSize(), new File(context.getFilesDir(), second.getFileName()).length());
	}

	@Test
	public void serverThatIsGoneEndsInTheDownloadError() throws Exception {
		DownloadConfig config = config(1);
		// With the server stopped before the run, the request fails and ends as
		// DOWNLOAD_FILE_FAIL_READ_WRITE with no success.
		server.stop();
		Result result = new Result();
		FileDownloader downloader = new FileDownloader(context, result, config);
		downloader.checkFiles();
		downloader.startDownload();

		assertEquals(DownloadError.DOWNLOAD_FILE_FAIL_READ_WRITE, result.await().error);
		assertFalse(result.success);
	}

	@Test
	public void bundledDataUnpacksOnce() throws Exception {
		File marker = new File(DownloadItem.getVideoDir(), "main/main_01.obj");
		// Deleted first so that the first extractData call has to unpack the marker at its full
		// length.
		marker.delete();
		DownloadManifest.extractData();
		assertEquals(6873254, marker.length());

		// A 10-byte file at the marker path survives the second call, so an existing marker stops
		// a new unpack.
		write(marker.getPath(), 10);
		DownloadManifest.extractData();
		assertEquals(10, marker.length());
	}
}
