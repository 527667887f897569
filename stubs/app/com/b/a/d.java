package com.b.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

/**
 * Stand-in for the missing obfuscated chat client library (com.b.a.d), with just the members the
 * chat screen calls. It speaks its own small protocol over TCP (not the original's): one JSON
 * object a line, {"e": event, "d": data}. The client sends "join" {room, uuid} and then the
 * events it emits; the server sends events ("userlist", "userjoin", "usergone", "chat"), whose
 * "d" is handed to the handler registered for the event. Connecting, sending and reading run off
 * the caller's thread; the callbacks come on the reader thread.
 */
public class d {
	public static final int ERROR_CONNECT = 1;
	public static final int ERROR_PROTOCOL = 2;
	static final String DEFAULT_HOST = "chat.gameserver.example";
	static final int DEFAULT_PORT = 9000;
	private static final String TAG = "ChatClient";

	private final String host;
	private final int port;
	private boolean logging = false;
	private a onConnect;
	private b onDisconnect;
	private c onError;
	private final Map<String, h> handlers = new HashMap<String, h>();
	private final ExecutorService io = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "chat-io");
			t.setDaemon(true);
			return t;
		}
	});
	private volatile Socket socket;
	private Writer out;
	private volatile boolean closed = false;

	public d() {
		this(DEFAULT_HOST);
	}

	/** host is "name" or "name:port". */
	public d(String host) {
		int i = host.lastIndexOf(':');
		this.host = i < 0 ? host : host.substring(0, i);
		this.port = i < 0 ? DEFAULT_PORT : Integer.parseInt(host.substring(i + 1));
	}

	/** Logging off. */
	public void a() {
		logging = false;
	}

	/** Logging on. */
	public void b() {
		logging = true;
	}

	public void a(a onConnect) {
		this.onConnect = onConnect;
	}

	public void a(b onDisconnect) {
		this.onDisconnect = onDisconnect;
	}

	public void a(c onError) {
		this.onError = onError;
	}

	public void a(String event, h handler) {
		synchronized (handlers) {
			handlers.put(event, handler);
		}
	}

	/** Connects and joins the room; the connect or error callback tells how it went. */
	public void a(int roomId, String roomUuid) {
		final JSONObject join = new JSONObject();
		try {
			join.put("room", roomId);
			join.put("uuid", roomUuid);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		io.execute(new Runnable() {
			public void run() {
				try {
					Socket s = new Socket();
					s.connect(new InetSocketAddress(host, port), 10000);
					socket = s;
					out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
					write("join", join);
				} catch (IOException e) {
					log("connect failed: " + e);
					if (!closed && onError != null) {
						onError.a(ERROR_CONNECT);
					}
					return;
				}
				if (onConnect != null) {
					onConnect.a();
				}
				Thread reader = new Thread(new Runnable() {
					public void run() {
						read();
					}
				}, "chat-reader");
				reader.setDaemon(true);
				reader.start();
			}
		});
	}

	/** Sends an event; it is queued behind the connect and dropped if there is no connection. */
	public void a(String event, String data) throws JSONException {
		final JSONObject line = new JSONObject().put("e", event).put("d", data);
		if (closed) {
			return;
		}
		io.execute(new Runnable() {
			public void run() {
				if (out == null) {
					log("not connected, dropped: " + line);
					return;
				}
				try {
					out.write(line.toString() + "\n");
					out.flush();
				} catch (IOException e) {
					log("send failed: " + e);
				}
			}
		});
	}

	/** Closes the connection; no disconnect callback follows. */
	public void c() {
		closed = true;
		io.shutdown();
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				log("close: " + e);
			}
		}
	}

	private void write(String event, Object data) throws IOException {
		try {
			out.write(new JSONObject().put("e", event).put("d", data).toString() + "\n");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		out.flush();
	}

	private void read() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				log("received: " + line);
				h handler;
				Object payload;
				try {
					JSONObject msg = new JSONObject(line);
					payload = msg.get("d");
					synchronized (handlers) {
						handler = handlers.get(msg.getString("e"));
					}
				} catch (JSONException e) {
					if (onError != null) {
						onError.a(ERROR_PROTOCOL);
					}
					continue;
				}
				if (handler != null) {
					handler.a(payload);
				}
			}
		} catch (IOException e) {
			log("read: " + e);
		}
		if (!closed && onDisconnect != null) {
			onDisconnect.a();
		}
	}

	private void log(String text) {
		if (logging) {
			Log.d(TAG, text);
		}
	}
}
