package com.garmenia.wansa3_tw.chat;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garmenia.wansa3_tw.logic.ServerCallsTest.Result;

import standin.ChatServerXml;
import standin.GameServer;

/** The chat server info, as ChatMainActivity fetches it, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatServerInfoTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void chatServerInfoIsRead() throws Exception {
		ChatServerXml.ip = "127.0.0.1";
		ChatServerXml.roomId = 3;
		ChatServerXml.roomUuid = "room-3";
		ChatServerInfo info = new ChatServerInfo();
		try {
			assertEquals(200, Result.of(info, info::fetchServerInfo));
		} finally {
			ChatServerXml.ip = "";
		}
		assertTrue(info.enabled);
		assertEquals("127.0.0.1", info.serverIp);
		assertEquals(3, info.roomId);
		assertEquals("room-3", info.roomUuid);
	}

	@Test
	public void unreachableServerTakesThe400Path() throws Exception {
		server.stop();
		ChatServerInfo info = new ChatServerInfo();
		assertEquals(400, Result.of(info, info::fetchServerInfo));
		assertFalse(info.enabled);
		assertEquals("", info.serverIp);
	}
}
