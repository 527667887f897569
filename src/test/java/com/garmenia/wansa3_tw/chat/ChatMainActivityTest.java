/*
 * Drives ChatMainActivity under Robolectric against a local GameServer, which serves the chat
 * server info, and a local ChatServer that the activity joins. Each test opens the activity with
 * open(), then polls the chat list through waitFor or waitForEnd. These idle the main looper and
 * sleep until a line shows up or about ten seconds pass. Other room members are built from
 * ChatServerXml's ip, room id and room uuid so the test can speak or listen from outside. Tests
 * also change ChatServerXml's static enable and ip, so tearDown puts them back and stops both
 * servers after destroying any activity still open.
 */
package com.garmenia.wansa3_tw.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.main.GameHost;
import com.garmenia.wansa3_tw.logic.ServerCallsTest.Result;
import com.garmenia.wansa3_tw.main.MainGame;

import standin.ChatServer;
import standin.ChatServerXml;
import standin.GameServer;

/** The chat screen against the stand-in game server (chat/server.xml) and the stand-in chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {
	private GameServer server;
	private ChatServer chat;
	private ActivityController<ChatMainActivity> controller;
	private ChatMainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Both servers are started, and the config pointed at them, before any test calls open(),
		// because opening the activity is what starts the info lookup and the connection.
		server = new GameServer().start();
		server.pointAppConfig();
		chat = new ChatServer().start().point();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// The activity is destroyed before the servers stop, so it leaves the room while the
			// chat server is still up; tests that already destroyed it set controller to null.
			controller.pause().stop().destroy();
		}
		ChatServerXml.enable = true;
		ChatServerXml.ip = "";
		chat.stop();
		server.stop();
	}

	@Test
	public void opensAndShowsConnectAndUserCount() throws Exception {
		open();
		waitFor(activity.getString(R.string.chat_server_chat_connect_success));
		// The count is 1 because only this activity is in the room.
		waitFor(activity.getString(R.string.chat_server_chat_user_list, 1));
		// The init line must stay first in the list, after the connect and user-count lines have
		// been added.
		assertEquals(activity.getString(R.string.chat_server_chat_init), lines().get(0));
	}

	@Test
	public void otherUserJoinsTalksAndLeaves() throws Exception {
		open();
		waitFor(activity.getString(R.string.chat_server_chat_connect_success));
		// The friend joins the room, sets its nick, then sends an encoded message; the activity
		// must show it decoded, so hello+there%21 appears as "user_friend : hello there!".
		com.b.a.d friend = new com.b.a.d(ChatServerXml.ip);
		friend.a(ChatServerXml.roomId, ChatServerXml.roomUuid);
		friend.a("mynick", "user_friend");
		friend.a("chat", "hello+there%21");
		waitFor(activity.getString(R.string.chat_server_chat_join, "user_friend"));
		waitFor("user_friend : hello there!");
		// Closing the friend must produce a gone-away line that names its nick.
		friend.c();
		waitFor(activity.getString(R.string.chat_server_chat_gone_away, "user_friend"));
	}

	@Test
	public void sendingCountsAchievementAndCompletesChatQuests() throws Exception {
		open();
		waitFor(activity.getString(R.string.chat_server_chat_connect_success));
		// Each row is {quest id, 1 if a sent chat must complete that quest}: quests 2 and 24
		// complete on a chat, quest 3 does not.
		int[][] questAndSuccess = { { 2, 1 }, { 24, 1 }, { 3, 0 } };
		for (int[] q : questAndSuccess) {
			// Success is cleared before each row, so a result from the previous row cannot carry
			// over.
			QuestLogic.setQuestSuccess(false);
			QuestLogic.setCurrentQuest(q[0]);
			// Achievement 30's success count is read before the send and must rise by exactly one
			// for each message.
			int count = Achievement.getSuccessCount(30);
			input().setText("hi there " + q[0]);
			// the send button (onClick="sendChat")
			((ViewGroup) input().getParent()).getChildAt(1).performClick();
			// Only the end of the line is matched, because the sender's nick before the colon is
			// not fixed by this test.
			waitForEnd(" : hi there " + q[0]);
			assertEquals(count + 1, Achievement.getSuccessCount(30));
			assertEquals(q[1] == 1, QuestLogic.isQuestSuccess());
			// The input box must be emptied after each send.
			assertEquals("", input().getText().toString());
		}
	}

	@Test
	public void emptyMessageShowsToastAndSendsNothing() throws Exception {
		open();
		waitFor(activity.getString(R.string.chat_server_chat_connect_success));
		BlockingQueue<String> heard = listener("chat");
		int count = Achievement.getSuccessCount(30);
		input().setText("");
		// IME_ACTION_SEND is the keyboard route to sending, separate from the button path used in
		// the previous test.
		input().onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(activity.getString(R.string.chat_need_input_message), ShadowToast.getTextOfLatestToast());
		// An empty input must leave the achievement count unchanged, as well as showing the toast.
		assertEquals(count, Achievement.getSuccessCount(30));
		// sends go out in order, so the first chat the other user hears must be the next one
		input().setText("next");
		input().onEditorAction(EditorInfo.IME_ACTION_SEND);
		// poll returns null after 10 seconds, so a lost or reordered send fails this equality.
		assertEquals("next", heard.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void closingTheScreenLeavesTheRoom() throws Exception {
		open();
		waitFor(activity.getString(R.string.chat_server_chat_connect_success));
		BlockingQueue<String> gone = listener("usergone");
		// Destroying here and nulling controller keeps tearDown from destroying the activity a
		// second time.
		controller.pause().stop().destroy();
		controller = null;
		String nick = gone.poll(10, TimeUnit.SECONDS);
		assertNotNull("nobody left", nick);
		// The nick reported as leaving must be this activity's own, of the form user_ followed by
		// digits.
		assertTrue(nick, nick.matches("user_\\d+"));
	}

	@Test
	public void serverGoneShowsDisconnect() throws Exception {
		open();
		waitFor(activity.getString(R.string.chat_server_chat_connect_success));
		// Stopping the chat server mid-session must show up as the disconnect line.
		chat.stop();
		waitFor(activity.getString(R.string.chat_server_chat_disconnect));
	}

	@Test
	public void unreachableChatServerShowsTheError() throws Exception {
		// The chat server is stopped before open, so the first connect fails and the error line
		// carries ERROR_CONNECT as its argument.
		chat.stop();
		open();
		waitFor(activity.getString(R.string.chat_server_chat_error, com.b.a.d.ERROR_CONNECT));
	}

	@Test
	public void unreachableInfoServerNeitherConnectsNorToasts() throws Exception {
		server.stop();
		open();
		ChatServerInfo info = activity.serverInfo;
		// With the game server stopped, fetching the info must give 400; the callback is then run
		// by hand with that code, and after idling the info must stay disabled, with no chat
		// client and no toast.
		assertEquals(400, Result.of(info, info::fetchServerInfo));
		new ServerInfoCallback(activity).onLoaded(400, info);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(info.enabled);
		assertNull(activity.chatClient);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void disabledServerShowsToastAndDoesNotConnect() throws Exception {
		// The info served with enable off must make the activity show the disabled toast and not
		// connect.
		ChatServerXml.enable = false;
		// the game's host, as MainActivity is when the title screen opens the chat
		MainGame.host = (GameHost) Proxy.newProxyInstance(GameHost.class.getClassLoader(), new Class<?>[] { GameHost.class },
				(p, m, args) -> {
					// Only postTask is served, by posting its Runnable to the main looper; every
					// other host call returns null.
					if (m.getName().equals("postTask")) {
						new Handler(Looper.getMainLooper()).post((Runnable) args[0]);
					}
					return null;
				});
		try {
			open();
			String toast = activity.getString(R.string.chat_server_disable);
			// Up to 500 rounds, 20 ms apart (about 10 seconds), idling the main looper each time
			// so the posted task can show its toast.
			for (int i = 0; i < 500 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
			assertNull(activity.chatClient);
		} finally {
			MainGame.host = null;
		}
	}

	private void open() {
		// setup() takes the activity through create, start and resume and makes it visible, so it
		// has begun connecting when this returns.
		controller = Robolectric.buildActivity(ChatMainActivity.class).setup();
		activity = controller.get();
	}

	private EditText input() {
		return (EditText) activity.findViewById(R.id.chat_main_edittext);
	}

	/** Another user in the same room, collecting what it hears of one event (chat: the text). */
	private BlockingQueue<String> listener(String event) throws Exception {
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		final BlockingQueue<String> joined = new LinkedBlockingQueue<String>();
		com.b.a.d other = new com.b.a.d(ChatServerXml.ip);
		// The userlist event is taken as the sign of having joined; both handlers are registered
		// before joining, so nothing sent after listener returns is missed.
		other.a("userlist", p -> joined.add("in"));
		// For a JSONObject payload the "c" field is kept as the text; any other payload is kept as
		// its string form.
		other.a(event, p -> heard.add(p instanceof JSONObject ? ((JSONObject) p).optString("c") : p.toString()));
		other.a(ChatServerXml.roomId, ChatServerXml.roomUuid);
		// Fails the test if no user list arrives within 10 seconds.
		assertNotNull(joined.poll(10, TimeUnit.SECONDS));
		return heard;
	}

	private List<String> lines() {
		// Items are read straight from the adapter and turned into text with String.valueOf, so a
		// null item becomes "null".
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.chat_main_list_view)).getAdapter();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			lines.add(String.valueOf(adapter.getItem(i)));
		}
		return lines;
	}

	private void waitFor(String line) throws InterruptedException {
		waitUntil(line, false);
	}

	private void waitForEnd(String end) throws InterruptedException {
		waitUntil(end, true);
	}

	/**
	 * Up to 500 rounds of idle, check and 20 ms sleep, about 10 seconds. The looper is idled
	 * before each check so posted list updates land first. The match is exact by default, or on
	 * the line's end when ending is true.
	 */
	private void waitUntil(String text, boolean ending) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String line : lines()) {
				if (ending ? line.endsWith(text) : line.equals(text)) {
					return;
				}
			}
			Thread.sleep(20);
		}
		// The failure message lists every line shown so far.
		fail("not shown: " + text + " in " + lines());
	}
}
