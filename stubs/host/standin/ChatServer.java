package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the chat server, on 127.0.0.1 (a free port). It speaks the protocol of the chat
 * client stand-in (stubs/app/com/b/a/d.java): one JSON object a line, {"e": event, "d": data}.
 * A client first sends "join" {room, uuid}; it then gets "userlist" {ol: {one key per user}}.
 * "mynick" names it and tells the others in the room ("userjoin" nick); "chat" text goes to the
 * whole room, the sender included, as {f: nick, c: text}; a client that goes away is announced
 * ("usergone" nick).
 */
public class ChatServer {
	private final ServerSocket server;
	private final Map<String, List<Member>> rooms = new HashMap<String, List<Member>>();
	private final List<Member> members = new ArrayList<Member>();
	private int lastId = 0;

	public ChatServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** The address to name in chat/server.xml ("host:port"). */
	public String address() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	/** Names this server in the game server's chat/server.xml. */
	public ChatServer point() {
		ChatServerXml.ip = address();
		return this;
	}

	public ChatServer start() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Member m = new Member(server.accept(), ++lastId);
						synchronized (rooms) {
							members.add(m);
							if (server.isClosed()) {
								m.close();
							}
						}
						Thread c = new Thread(new Runnable() {
							public void run() {
								m.serve();
							}
						}, "chat-member-" + m.id);
						c.setDaemon(true);
						c.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "chat-server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** Closes the server and every connection. */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (rooms) {
			for (Member m : members) {
				m.close();
			}
			members.clear();
			rooms.clear();
		}
	}

	private class Member {
		final Socket socket;
		final int id;
		Writer out;
		List<Member> room;
		String nick;

		Member(Socket socket, int id) {
			this.socket = socket;
			this.id = id;
		}

		void serve() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String line;
				while ((line = in.readLine()) != null) {
					try {
						JSONObject msg = new JSONObject(line);
						handle(msg.getString("e"), msg.get("d"));
					} catch (JSONException e) {
						// a bad line is skipped
					}
				}
			} catch (IOException e) {
				// connection lost
			}
			leave();
		}

		void handle(String event, Object data) throws JSONException {
			synchronized (rooms) {
				if (event.equals("join") && room == null) {
					JSONObject join = (JSONObject) data;
					String key = join.getInt("room") + "/" + join.getString("uuid");
					room = rooms.get(key);
					if (room == null) {
						room = new ArrayList<Member>();
						rooms.put(key, room);
					}
					room.add(this);
					JSONObject users = new JSONObject();
					for (Member m : room) {
						users.put(m.name(), m.id);
					}
					send("userlist", new JSONObject().put("ol", users));
				} else if (room == null) {
					return;
				} else if (event.equals("mynick")) {
					nick = data.toString();
					toRoom("userjoin", nick, false);
				} else if (event.equals("chat")) {
					toRoom("chat", new JSONObject().put("f", name()).put("c", data), true);
				}
			}
		}

		String name() {
			return nick != null ? nick : "guest_" + id;
		}

		void toRoom(String event, Object data, boolean self) {
			for (Member m : room) {
				if (self || m != this) {
					m.send(event, data);
				}
			}
		}

		void send(String event, Object data) {
			try {
				out.write(new JSONObject().put("e", event).put("d", data).toString() + "\n");
				out.flush();
			} catch (IOException e) {
				close();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		void leave() {
			synchronized (rooms) {
				if (room != null && room.remove(this)) {
					toRoom("usergone", name(), false);
				}
				members.remove(this);
			}
			close();
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
