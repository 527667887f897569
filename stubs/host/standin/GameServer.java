package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.garmenia.wansa3_tw.assets.AppConfig;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's HTTP server, on 127.0.0.1 (a free port). Each area registers the paths that
 * its code calls; the answers come from the state that this server keeps.
 */
public class GameServer {
	private final HttpServer http;
	public final NoticeList notices = new NoticeList();
	public final DownloadFiles downloads = new DownloadFiles();
	public final PushServer push = new PushServer();

	public GameServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext(ChatServerXml.PATH, new ChatServerXml());
		http.createContext(NoticeList.PATH, notices);
		http.createContext(DownloadFiles.PATH, downloads);
		http.createContext(PushServer.PATH, push);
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
	}
}
