package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.assets.DownloadManifest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the game's file server (AppConfig.videoDirUrl): serves each file of the download set
 * (DownloadManifest, for the game's current state) or that a run offers, at its path under the video
 * folder, with exactly the byte size given. The bytes are made on the fly (a repeating pattern);
 * nothing is stored.
 */
public class DownloadFiles implements HttpHandler {
	public static final String PATH = "/app/wansa3_tw/video/";

	/** path under the video folder → byte size */
	public final Map<String, Long> files = new ConcurrentHashMap<String, Long>();

	public void offer(String path, long size) {
		files.put(path, size);
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(PATH.length());
		Long size = files.get(path);
		if (size == null) {
			for (Object item : new DownloadManifest(false).files) {
				if (((DownloadItem) item).getFileName().equals(path)) {
					size = ((DownloadItem) item).getSize();
				}
			}
		}
		if (size == null) {
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		x.getResponseHeaders().set("Content-Type", "application/octet-stream");
		x.sendResponseHeaders(200, size);
		byte[] chunk = new byte[64 * 1024];
		for (int i = 0; i < chunk.length; i++) {
			chunk[i] = (byte) i;
		}
		OutputStream out = x.getResponseBody();
		for (long left = size; left > 0; left -= chunk.length) {
			out.write(chunk, 0, (int) Math.min(left, chunk.length));
		}
		out.close();
	}
}
