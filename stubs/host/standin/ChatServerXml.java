package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in game server path app/wansa3_tw/chat/server.xml: names the chat server from these
 * settings (ip "host:port", e.g. ChatServer.address(); empty means the chat client's default).
 */
public class ChatServerXml implements HttpHandler {
	public static final String PATH = "/app/wansa3_tw/chat/server.xml";
	public static boolean enable = true;
	public static String ip = "";
	public static int roomId = 1;
	public static String roomUuid = "lobby";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><server><enable>" + enable + "</enable><ip>" + ip
				+ "</ip><room_id>" + roomId + "</room_id><room_uuid>" + roomUuid + "</room_uuid></server>")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
