package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the push server (GCMIntentService.serverUrl): keeps the registration ids that
 * devices register (POST register, regId=...) and drops those they unregister (POST unregister).
 */
public class PushServer implements HttpHandler {
	public static final String PATH = "/gcm/";

	public final Set<String> regIds = Collections.synchronizedSet(new LinkedHashSet<String>());

	@Override
	public void handle(HttpExchange x) throws IOException {
		String action = x.getRequestURI().getPath().substring(PATH.length());
		String regId = null;
		if ("POST".equals(x.getRequestMethod())) {
			InputStream in = x.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			for (String pair : body.toString("UTF-8").split("&")) {
				if (pair.startsWith("regId=")) {
					regId = URLDecoder.decode(pair.substring(6), "UTF-8");
				}
			}
		}
		int code = 400;
		if (regId != null && !regId.isEmpty() && ("register".equals(action) || "unregister".equals(action))) {
			if ("register".equals(action)) {
				regIds.add(regId);
			} else {
				regIds.remove(regId);
			}
			code = 200;
		}
		x.sendResponseHeaders(code, -1);
		x.close();
	}
}
