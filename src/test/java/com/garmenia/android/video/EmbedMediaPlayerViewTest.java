/*
 * Robolectric tests of video playback. A file written to the video folder is shown through
 * MainActivity.showVideo, and its prepared and completed callbacks are counted while the main
 * looper is moved forward in steps. SystemVideoView and MediaPlayerView are checked separately:
 * they hold seek, pause and path requests until their surface exists, and they release a player
 * left in the error state. GameServer runs around each test with AppConfig pointed at it.
 */
package com.garmenia.android.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.assets.StorageDirs;
import com.garmenia.wansa3_tw.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.GameServer;

/** A downloaded video played through the host (GameVideoActivity.showVideo) and the embedded player. */
@RunWith(RobolectricTestRunner.class)
public class EmbedMediaPlayerViewTest {
	private GameServer server;

	@BeforeClass
	public static void noGdxNatives() {
		// Set once before any test so that the libGDX classes reached through MainActivity do not
		// try to load native libraries in the JVM.
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test. pointAppConfig directs AppConfig at it, and tearDown stops
		// it.
		server = new GameServer().start();
		server.pointAppConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void videoFromTheVideoFolderPlaysThroughTheHostToCompletion() throws Exception {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		File video = new File(DownloadItem.getVideoDir(), "play/eat1_1.dat");
		video.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(video);
		out.write("plain video".getBytes("UTF-8"));
		out.close();
		// the stand-in decoder copies the file to the temp file, which the player opens
		String temp = new File(StorageDirs.getCacheDir(host, true), ".temp.dat").getAbsolutePath();
		// The media info gives the temp path a 2000 ms duration and a 100 ms preparation delay.
		// Preparation therefore ends inside the first 200 ms idle, and completion falls inside the
		// later 2500 ms idle.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(temp), new ShadowMediaPlayer.MediaInfo(2000, 100));
		// events[0] counts prepared callbacks and events[1] completed ones. An array lets the
		// anonymous listener change them.
		final int[] events = new int[2];
		MovieViewListener listener = new MovieViewListener() {
			@Override
			public void onPlaybackPrepared() {
				events[0]++;
			}

			@Override
			public void onPlaybackCompleted() {
				events[1]++;
			}
		};

		host.showVideo("play/eat1_1.dat", listener);
		// Checked right after showVideo returns, so the copy into the temp file has to be done by
		// then.
		assertEquals("plain video", new String(java.nio.file.Files.readAllBytes(new File(temp).toPath()), "UTF-8"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, events[0]);
		assertTrue(host.getVideoPlayer().isPrepared());
		assertTrue(host.getVideoPlayer().isPlaying());
		host.getVideoPlayer().setVolume(0.25f);
		// Read from the static shared player, so setVolume on the view has to reach
		// EmbedMediaPlayer.sharedPlayer.
		assertEquals(0.25f, shadowOf(EmbedMediaPlayer.sharedPlayer).getLeftVolume(), 0f);
		assertEquals(0, events[1]);

		// 200 + 2500 ms passes the 100 ms preparation plus the 2000 ms duration, so completion
		// fires exactly once and playback stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(1, events[1]);
		assertFalse(host.getVideoPlayer().isPlaying());

		// a player in the error state (where stop throws, as on a device) is released when the next
		// video opens
		MediaPlayer failed = EmbedMediaPlayer.sharedPlayer;
		// ASSERT makes any call that is invalid in the current state throw instead of being
		// ignored. The second showVideo can then pass only by releasing the player without such a
		// call.
		shadowOf(failed).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		host.showVideo("play/eat1_1.dat", listener);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
	}

	@Test
	public void systemViewRecordsSeekAndPauseBeforeItsSurfaceAndOpensOnIt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SystemVideoView view = new SystemVideoView(a);
		// With no surface and no player yet, the seek is only recorded in seekWhenPrepared for the
		// player opened later.
		view.seekTo(1500);
		assertEquals(1500, view.seekWhenPrepared);
		view.pause2();
		assertFalse(view.isPlaying());
		view.setVideoPath("/sdcard/movie.mp4");
		// setVideoPath alone creates no player; the direct surfaceCreated call below is what opens
		// it on the holder.
		assertNull(view.mediaPlayer);
		view.surfaceCallback.surfaceCreated(view.getHolder());
		assertNotNull(view.mediaPlayer);
		view.setVolume(0.5f);
		assertEquals(0.5f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);
	}

	@Test
	public void mediaPlayerViewReleasesAPlayerInErrorWhenTheNextVideoOpens() {
		// Same error case without a host. The player opened on surfaceCreated is put into error,
		// and the next setVideoPath must take it to END.
		MediaPlayerView view = new MediaPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
		view.setVideoPath("/sdcard/movie.mp4");
		view.surfaceCallback.surfaceCreated(view.getHolder());
		MediaPlayer failed = view.mediaPlayer;
		shadowOf(failed).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		view.setVideoPath("/sdcard/movie2.mp4");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
	}
}
