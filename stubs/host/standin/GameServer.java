package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.garmenia.wansa3_tw.assets.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's HTTP server, on 127.0.0.1 (a free port). Each area registers the paths that
 * its code calls (add); the answers come from the state that this server keeps.
 * This file answers the version check, user info, points snapshots, the purchase
 * log, the point-purchase error count and the present box, in the XML shapes the game's loaders parse.
 */
public class GameServer {
	static final String APP = "/app/wansa3_tw";

	private final HttpServer http;
	/** The ad SDK's servers (campaigns, rewards, tracker) on this port. */
	public final AdServer ads;

	/** The version that version.xml answers. */
	public volatile int lastVersionCode = 1;
	/** While set, every path answers 500 with an empty body. */
	public volatile boolean failing = false;
	/** The start prints each request. */
	public volatile boolean log = false;

	/** uid → the user info last sent (its query parameters). */
	public final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
	/** uid → the points snapshots sent, oldest first. */
	public final Map<String, List<Map<String, String>>> points = new ConcurrentHashMap<String, List<Map<String, String>>>();
	/** The purchases logged (the query parameters of each), oldest first. */
	public final List<Map<String, String>> purchases = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** uid → the number of point-purchase errors found for that user. */
	public final Map<String, Integer> pointBuyErrors = new ConcurrentHashMap<String, Integer>();
	/** The present box of every user. */
	private final List<Present> presents = new ArrayList<Present>();
	private int nextPresentId = 1;

	/** One present sent to recvId: totalCount items, recvCount of them received. */
	public static class Present {
		public int id, itemType, totalCount, recvCount, version = 1;
		public String recvId, sendId, recvTime = "", sendTime, updateDate;
	}
	public final NoticeList notices = new NoticeList();
	public final DownloadFiles downloads = new DownloadFiles();
	public final PushServer push = new PushServer();

	public GameServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		add(APP + "/version/version.xml", x -> reply(x, "<version><last_version_code>" + lastVersionCode
				+ "</last_version_code></version>"));
		add(ChatServerXml.PATH, new ChatServerXml());
		add(APP + "/userinfo/update_userinfo.jsp", x -> {
			Map<String, String> q = query(x);
			boolean ok = has(q, "uid");
			if (ok) {
				users.put(q.get("uid"), q);
			}
			reply(x, message(ok));
		});
		add(APP + "/points/update_points.jsp", x -> {
			Map<String, String> q = query(x);
			boolean ok = has(q, "uid") && numbers(q, "money", "level", "exp", "cash", "coin");
			if (ok) {
				points.computeIfAbsent(q.get("uid"), k -> Collections.synchronizedList(new ArrayList<Map<String, String>>())).add(q);
			}
			reply(x, message(ok));
		});
		add(APP + "/buyitem/insert_item.jsp", x -> {
			Map<String, String> q = query(x);
			boolean ok = has(q, "uid") && has(q, "billingtype") && numbers(q, "item_type", "buy_item_count");
			if (ok) {
				purchases.add(q);
			}
			reply(x, message(ok));
		});
		add(APP + "/buyitem/get_point_buy_item_error.jsp", x -> {
			Integer n = pointBuyErrors.get(String.valueOf(query(x).get("uid")));
			reply(x, "<result><count>" + (n == null ? 0 : n) + "</count></result>");
		});
		add(APP + "/present/select_present.jsp", x -> reply(x, selectPresents(query(x))));
		add(APP + "/present/update_use_present.jsp", x -> reply(x, message(usePresent(query(x)))));
		ads = new AdServer(this);
		add(NoticeList.PATH, notices);
		add(DownloadFiles.PATH, downloads);
		add(PushServer.PATH, push);
	}

	/** Registers a handler for a path (and the paths under it). */
	public void add(String path, HttpHandler handler) {
		http.createContext(path, x -> {
			if (log) {
				System.out.println("[server] " + x.getRequestMethod() + " " + x.getRequestURI());
			}
			try {
				if (failing) {
					x.sendResponseHeaders(500, -1);
				}
				else {
					handler.handle(x);
				}
			}
			finally {
				x.close();
			}
		});
	}

	public HttpServer http() {
		return http;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public GameServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** Points the app's server settings at this server. */
	public void pointAppConfig() {
		AppConfig.serverUrl = url();
		AppConfig.gameServerUrl = url();
		AppConfig.videoDirUrl = url() + "/app/wansa3_tw/video/";
		ads.point();
		com.garmenia.wansa3_tw.GCMIntentService.serverUrl = url() + PushServer.PATH;
	}

	/** Puts a present of totalCount items of itemType into recvId's box; returns it. */
	public synchronized Present addPresent(String recvId, String sendId, int itemType, int totalCount) {
		Present p = new Present();
		p.id = nextPresentId++;
		p.recvId = recvId;
		p.sendId = sendId;
		p.itemType = itemType;
		p.totalCount = totalCount;
		p.sendTime = now();
		p.updateDate = p.sendTime;
		presents.add(p);
		return p;
	}

	/** usecheck "false" lists only the presents not yet wholly received; any other value lists all. */
	private synchronized String selectPresents(Map<String, String> q) {
		StringBuilder items = new StringBuilder();
		int total = 0, listed = 0;
		for (Present p : presents) {
			if (!p.recvId.equals(q.get("recv_id"))) {
				continue;
			}
			total++;
			if ("false".equals(q.get("usecheck")) && p.recvCount >= p.totalCount) {
				continue;
			}
			listed++;
			items.append("<item><id>").append(p.id).append("</id><recv_id>").append(esc(p.recvId))
					.append("</recv_id><send_id>").append(esc(p.sendId)).append("</send_id><present_item_type>")
					.append(p.itemType).append("</present_item_type><present_total_count>").append(p.totalCount)
					.append("</present_total_count><present_recv_count>").append(p.recvCount)
					.append("</present_recv_count><present_version>").append(p.version)
					.append("</present_version><present_recv_time>").append(p.recvTime)
					.append("</present_recv_time><present_send_time>").append(p.sendTime)
					.append("</present_send_time><update_date>").append(p.updateDate).append("</update_date></item>");
		}
		return "<result><items><totlacount>" + total + "</totlacount><realcount>" + listed + "</realcount>" + items
				+ "</items></result>";
	}

	/** Receives recv_count items of present id, if that many are left. */
	private synchronized boolean usePresent(Map<String, String> q) {
		if (!numbers(q, "id", "recv_count")) {
			return false;
		}
		int id = Integer.parseInt(q.get("id")), count = Integer.parseInt(q.get("recv_count"));
		for (Present p : presents) {
			if (p.id == id && count > 0 && p.recvCount + count <= p.totalCount) {
				p.recvCount += count;
				p.recvTime = now();
				p.updateDate = p.recvTime;
				return true;
			}
		}
		return false;
	}

	private static String message(boolean ok) {
		return "<result><message>" + (ok ? "success" : "fail") + "</message></result>";
	}

	private static boolean has(Map<String, String> q, String key) {
		return q.get(key) != null && q.get(key).length() > 0;
	}

	private static boolean numbers(Map<String, String> q, String... keys) {
		for (String k : keys) {
			if (q.get(k) == null || !q.get(k).matches("-?\\d+")) {
				return false;
			}
		}
		return true;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The request's query parameters, decoded. */
	public static Map<String, String> query(HttpExchange x) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = x.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return q;
	}

	/** Answers 200 with an XML body. */
	public static void reply(HttpExchange x, String xml) throws IOException {
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		x.sendResponseHeaders(200, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}
}
