/*
 * Stand-in for the app maker's servers, which can't be had here: the HTTP API with its image host,
 * and the socket server (JSON lines over TCP). Both serve the app's own calls only, on loopback,
 * over one shared store kept in memory. Besides answers, the socket side sends on its own: the
 * limits of appinfo.properties (serverVer) and the topic catalogue's version (interestVer) at login,
 * the catalogue rows of topics.json on interestReq, and a penalty (systemAlert) to a user whose
 * badReports reach the badReport limit. The app reaches the HTTP side through the JVM's
 * http.proxyHost/http.proxyPort (it answers for every host the app names) and the socket side at
 * the address that get_appinfo.php hands out.
 *
 *   java standin.MatchServer [httpPort [socketPort [dataDir]]]     (defaults 8180, 8120, stubs/data)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class MatchServer {

	static class User {
		final String id;
		String nickname = "";
		String email = "";
		String regId = "";
		String noti = "1";
		Set<String> interests = new LinkedHashSet<>();
		long photoTime;
		String photoFile = "";
		String friendCode = "";
		final Map<String, Integer> friends = new LinkedHashMap<>(); // friend id -> 1 when made by friend code
		final Set<String> blocked = new HashSet<>();

		User(String id) {
			this.id = id;
		}
	}

	static class Message {
		int iid;
		String from, to, text, eicon, eiconId;
		long sendTime;
		int isRead, isImage;
	}

	class Conn implements Runnable {
		final Socket socket;
		final OutputStream out;
		String userId;
		String auth = "";

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void send(JSONObject packet) {
			try {
				out.write((packet.toString() + "\r\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) {
					if (b == '\n' || b == '\r') {
						if (line.size() > 0) {
							String text = line.toString("UTF-8");
							line.reset();
							try {
								onPacket(this, new JSONObject(text));
							} catch (JSONException | IOException e) {
								System.err.println("standin: bad packet " + text + ": " + e.getMessage());
							}
						}
					} else {
						line.write(b);
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				onClose(this);
				close();
			}
		}
	}

	private final Object lock = new Object();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, List<Message>> channels = new HashMap<>();
	private final Map<String, Conn> online = new HashMap<>();
	private final Map<String, Set<String>> waiting = new LinkedHashMap<>(); // who asked for a match -> topics
	private final Map<String, String> pairs = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> reports = new HashSet<>();
	private final Map<String, Integer> badReports = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 1001;

	private final File dataDir;
	private HttpServer http;
	private ServerSocket sockets;

	public MatchServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int socketPort() {
		return sockets.getLocalPort();
	}

	/** Opens both servers on loopback; port 0 takes a free one. */
	public MatchServer start(int httpPort, int socketPort) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		sockets = new ServerSocket(socketPort, 50, loopback);
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
		http.createContext("/", this::onHttp);
		http.setExecutor(Executors.newCachedThreadPool(daemon()));
		http.start();
		Thread acceptor = new Thread(() -> {
			while (!sockets.isClosed()) {
				try {
					Conn conn = new Conn(sockets.accept());
					daemon().newThread(conn).start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "standin-socket");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		try {
			sockets.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (lock) {
			for (Conn conn : new ArrayList<>(online.values())) {
				conn.close();
			}
		}
	}

	private static java.util.concurrent.ThreadFactory daemon() {
		return runnable -> {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		};
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8180;
		int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8120;
		File data = new File(args.length > 2 ? args[2] : "stubs/data");
		MatchServer server = new MatchServer(data).start(httpPort, socketPort);
		System.out.println("standin: HTTP (as proxy) on 127.0.0.1:" + server.httpPort() + ", socket on 127.0.0.1:"
				+ server.socketPort());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	private void onHttp(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/api/")) {
				Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
				reply(exchange, 200, "application/json; charset=UTF-8", api(path, form).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/image/profile_image.php") || path.equals("/image/send_chat.php")) {
				Map<String, Object> parts = parseMultipart(exchange);
				reply(exchange, 200, "application/json; charset=UTF-8", upload(path, parts).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/image/base_filter.txt")) {
				File file = new File(dataDir, "base_filter.txt");
				exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
				String words = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				reply(exchange, 200, "text/plain; charset=EUC-KR", words.getBytes(Charset.forName("EUC-KR")));
			} else if (path.startsWith("/image")) {
				byte[] image = image(path.substring("/image".length()));
				if (image == null) {
					reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(exchange, 200, "image/jpeg", image);
				}
			} else {
				reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | RuntimeException e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject api(String path, Map<String, String> form) throws JSONException, IOException {
		synchronized (lock) {
			switch (path) {
			case "/api/get_appinfo.php": {
				Properties info = appInfo();
				JSONObject record = new JSONObject();
				record.put("ver", info.getProperty("ver"));
				record.put("market_url", info.getProperty("market_url"));
				record.put("tstore_url", "");
				record.put("url", "");
				record.put("socket_address", sockets.getInetAddress().getHostAddress());
				record.put("socket_port", String.valueOf(socketPort()));
				record.put("serverVer", Long.parseLong(info.getProperty("serverVer")));
				return success().put("recordInfo", record);
			}
			case "/api/get_articlelist.php":
				return articles(form);
			case "/api/get_userid.php": {
				User user = users.get(form.get("id"));
				if (user == null) {
					user = new User(String.valueOf(nextId++));
					users.put(user.id, user);
				}
				user.email = form.getOrDefault("email", "");
				user.nickname = form.getOrDefault("nickname", "");
				user.regId = form.getOrDefault("regId", "");
				return new JSONObject().put("resultInfo", new JSONObject().put("state", "success").put("id", user.id));
			}
			case "/api/update_userinfo.php": {
				User user = users.get(form.get("id"));
				if (user == null) {
					return fail(1);
				}
				user.nickname = form.getOrDefault("nickname", user.nickname);
				user.regId = form.getOrDefault("regId", user.regId);
				return success();
			}
			case "/api/get_friendinfo.php": {
				User user = users.get(form.get("id"));
				if (user == null) {
					return fail(1);
				}
				JSONObject info = new JSONObject().put("interest", String.join(" ", user.interests));
				for (int i = 1; i <= 4; i++) {
					info.put("interest" + i, "0");
				}
				return success().put("interestInfo", info);
			}
			case "/api/get_chatlist.php": {
				JSONArray rows = new JSONArray();
				for (Message m : channel(form.get("from_id"), form.get("to_id"))) {
					rows.put(new JSONObject().put("iid", String.valueOf(m.iid)).put("from_id", m.from).put("to_id", m.to)
							.put("from_nickname", nick(m.from)).put("message", m.text).put("send_time", m.sendTime)
							.put("is_read", m.isRead).put("is_image", String.valueOf(m.isImage))
							.put("eicon", m.eicon).put("eicon_id", m.eiconId));
				}
				JSONObject result = new JSONObject().put("state", "success").put("count", rows.length());
				return new JSONObject().put("resultInfo", result).put("chatInfo", rows);
			}
			case "/api/set_noti.php": {
				User user = users.get(form.get("id"));
				if (user == null) {
					return fail(1);
				}
				user.noti = form.get("noti");
				return success();
			}
			case "/api/report.php": {
				if (!users.containsKey(form.get("from_id")) || !users.containsKey(form.get("to_id"))) {
					return fail(0);
				}
				return reports.add(form.get("from_id") + ">" + form.get("to_id")) ? success() : fail(1);
			}
			default:
				return fail(2);
			}
		}
	}

	private Properties appInfo() throws IOException {
		Properties info = new Properties();
		try (InputStream in = new FileInputStream(new File(dataDir, "appinfo.properties"))) {
			info.load(in);
		}
		return info;
	}

	/** A JSON array kept in a file of the data folder. */
	private JSONArray jsonFile(String name) throws JSONException, IOException {
		return new JSONArray(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
	}

	/** The topic catalogue of topics.json, one interestRes row a topic, oldest time_stamp first. */
	private List<JSONObject> catalogue() throws JSONException, IOException {
		JSONArray all = jsonFile("topics.json");
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			rows.add(all.getJSONObject(i));
		}
		rows.sort(java.util.Comparator.comparingLong(row -> row.optLong("time_stamp")));
		return rows;
	}

	/** Notices from notices.json; alert_yn=1 asks for the newest start-up alert only. */
	private JSONObject articles(Map<String, String> form) throws JSONException, IOException {
		JSONArray all = jsonFile("notices.json");
		boolean alert = "1".equals(form.get("alert_yn"));
		int page = Integer.parseInt(form.getOrDefault("page", "1"));
		int rows = Integer.parseInt(form.getOrDefault("rowcount", "10"));
		List<JSONObject> picked = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject notice = all.getJSONObject(i);
			if ((notice.getInt("alert_yn") == 1) == alert) {
				picked.add(notice);
			}
		}
		JSONArray records = new JSONArray();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = (page - 1) * rows; i < Math.min(picked.size(), page * rows); i++) {
			JSONObject notice = new JSONObject(picked.get(i).toString());
			long time = System.currentTimeMillis() / 1000 - notice.optLong("days_ago") * 86400;
			notice.remove("days_ago");
			notice.put("time_stamp", time).put("reg_date", day.format(new Date(time * 1000)));
			records.put(notice);
		}
		JSONObject result = success();
		return records.length() == 0 ? result : result.put("recordInfo", records);
	}

	private JSONObject upload(String path, Map<String, Object> parts) throws JSONException {
		synchronized (lock) {
			User user = users.get(String.valueOf(parts.get("from_id")));
			Object image = parts.get("image");
			if (user == null || !(image instanceof byte[])) {
				return fail(1);
			}
			long now = System.currentTimeMillis() / 1000;
			if (path.endsWith("profile_image.php")) {
				user.photoTime = now;
				user.photoFile = "/profile/" + user.id + "_" + now;
				images.put(user.photoFile, (byte[]) image);
				return success();
			}
			// a chat picture goes to the friend as an image message; its name is plain letters and
			// digits, a multiple of four long, as the client reads every message as Base64
			User friend = users.get(String.valueOf(parts.get("to_id")));
			if (friend == null || !user.friends.containsKey(friend.id)) {
				return fail(1);
			}
			String name = String.format("c%sx%011d", user.id, images.size());
			while (name.length() % 4 != 0) {
				name += "0";
			}
			images.put("/chat/" + name, (byte[]) image);
			JSONObject message = new JSONObject().put("value", name).put("is_image", 1).put("eicon", "").put("eicon_id", "");
			friendChat(user, friend, message);
			return success().put("file", name);
		}
	}

	private byte[] image(String path) throws IOException {
		String key = path.endsWith(".jpg") ? path.substring(0, path.length() - 4) : path;
		synchronized (lock) {
			if (images.containsKey(key)) {
				return images.get(key);
			}
		}
		File file = new File(dataDir, "image" + path);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static JSONObject success() throws JSONException {
		return new JSONObject().put("resultInfo", new JSONObject().put("state", "success"));
	}

	private static JSONObject fail(int code) throws JSONException {
		return new JSONObject().put("resultInfo", new JSONObject().put("state", "fail").put("errorcode", code).put("count", 0));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	private static Map<String, String> parseForm(byte[] body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** multipart/form-data: text parts as strings, file parts as bytes. */
	private static Map<String, Object> parseMultipart(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String value = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
		byte[] boundary = ("--" + value).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, Object> parts = new HashMap<>();
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int start = at + boundary.length + 2;
			int next = indexOf(body, boundary, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int nameAt = headers.indexOf("name=\"") + 6;
			String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			parts.put(name, headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String httpDate(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}

	// ---------------------------------------------------------------- socket

	private User user(String id) {
		User user = users.get(id);
		if (user == null) {
			user = new User(id);
			users.put(id, user);
		}
		return user;
	}

	private String nick(String id) {
		User user = users.get(id);
		return user == null ? "" : user.nickname;
	}

	private static String channelKey(String a, String b) {
		return Integer.parseInt(a) < Integer.parseInt(b) ? a + "^" + b : b + "^" + a;
	}

	private List<Message> channel(String a, String b) {
		return channels.computeIfAbsent(channelKey(a, b), key -> new ArrayList<>());
	}

	/** Sends to a user who is online, under the auth that user got at login. */
	private void push(String id, JSONObject packet) throws JSONException {
		Conn conn = online.get(id);
		if (conn != null) {
			conn.send(packet.put("a", conn.auth));
		}
	}

	private static JSONObject packet(String cmd) throws JSONException {
		return new JSONObject().put("cmd", cmd);
	}

	private void onPacket(Conn conn, JSONObject in) throws JSONException, IOException {
		String cmd = in.optString("cmd");
		synchronized (lock) {
			if (cmd.equals("login")) {
				conn.userId = in.getString("id");
				conn.auth = Long.toHexString(random.nextLong());
				Conn old = online.put(conn.userId, conn);
				if (old != null && old != conn) {
					old.close();
				}
				conn.send(new JSONObject().put("ret", "ok").put("auth", conn.auth));
				sendFriendList(conn);
				Properties info = appInfo();
				conn.send(packet("serverVer").put("badReport", Long.parseLong(info.getProperty("badReport")))
						.put("badApply", Long.parseLong(info.getProperty("badApply"))).put("badMsgCount", Long.parseLong(info.getProperty("badMsgCount")))
						.put("reportLimit", Long.parseLong(info.getProperty("reportLimit"))));
				List<JSONObject> topics = catalogue();
				conn.send(packet("interestVer").put("value", topics.isEmpty() ? 0 : topics.get(topics.size() - 1).getLong("time_stamp")));
				return;
			}
			if (conn.userId == null) {
				return;
			}
			User me = user(conn.userId);
			String other = in.optString("tid");
			switch (cmd) {
			case "interestSave":
				me.interests = topics(in.optString("value"));
				break;
			case "nicknameSave":
				me.nickname = in.optString("nickname");
				break;
			case "matching":
				me.interests = topics(in.optString("interest"));
				if (!in.optString("fnn").isEmpty()) {
					me.nickname = in.optString("fnn");
				}
				match(me);
				break;
			case "matchingOut":
				leave(me.id);
				break;
			case "randomChat":
				if (other.equals(pairs.get(me.id))) {
					push(other, packet("randomChat").put("fid", me.id).put("value", in.optString("value"))
							.put("is_image", in.optInt("is_image")).put("eicon", in.optString("eicon"))
							.put("eicon_id", in.optString("eicon_id")));
					push(me.id, packet("randomChatRet").put("number", in.optString("number")));
				}
				break;
			case "key":
				push(other, packet("key").put("fid", me.id).put("tid", other).put("value", in.optString("value")));
				break;
			case "friendRequest":
				if (!user(other).blocked.contains(me.id)) {
					push(other, packet("friendRequest").put("fid", me.id).put("fnn", me.nickname));
				}
				break;
			case "friendAccept":
			case "friendApply":
				befriend(me, user(other), 0);
				push(other, packet("friendApply").put("fid", me.id).put("fnn", me.nickname));
				break;
			case "friendReject":
				push(other, packet("friendReject").put("fid", me.id).put("fnn", me.nickname));
				break;
			case "friendDelete":
				me.friends.remove(other);
				user(other).friends.remove(me.id);
				push(other, packet("friendDelete").put("fid", me.id));
				break;
			case "friendCodeReq":
				codes.remove(me.friendCode);
				me.friendCode = newCode();
				codes.put(me.friendCode, me.id);
				conn.send(packet("friendCodeRes").put("fcode", me.friendCode));
				break;
			case "friendCodeAddReq": {
				String owner = codes.get(in.optString("fcode").trim().toUpperCase());
				if (owner == null) {
					conn.send(packet("friendCodeAddRes").put("value", "0"));
				} else if (owner.equals(me.id) || me.friends.containsKey(owner)) {
					conn.send(packet("friendCodeAddRes").put("value", "2"));
				} else {
					User friend = user(owner);
					me.friends.put(owner, 1);
					friend.friends.put(me.id, 1);
					conn.send(packet("friendCodeAddRes").put("value", "1").put("fid", owner).put("fnn", friend.nickname));
					push(owner, packet("friendAddAlert").put("fid", me.id).put("fnn", me.nickname));
				}
				break;
			}
			case "friendChat":
				friendChat(me, user(other), in);
				break;
			case "friendChatList": {
				String friend = in.optString("id");
				int after = in.optInt("iid");
				for (Message m : channel(me.id, friend)) {
					if (m.iid > after && m.from.equals(friend)) {
						conn.send(packet("friendChatList").put("fid", friend).put("fnn", nick(friend)).put("is_image", m.isImage)
								.put("is_read", m.isRead).put("iid", String.valueOf(m.iid)).put("message", encode(m.text))
								.put("eicon", m.eicon).put("eicon_id", m.eiconId));
					}
				}
				break;
			}
			case "chatRead":
			case "chatReadAll":
				for (Message m : channel(me.id, other)) {
					if (m.to.equals(me.id)) {
						m.isRead = 1;
					}
				}
				push(other, packet(cmd).put("fid", me.id).put("tid", other).put("channel_key", channelKey(me.id, other)));
				break;
			case "interestReq":
				for (JSONObject row : catalogue()) {
					if (row.getLong("time_stamp") > in.optLong("value")) {
						conn.send(new JSONObject(row.toString()).put("cmd", "interestRes"));
					}
				}
				conn.send(packet("interestRes").put("row", "end"));
				break;
			case "badReport": {
				Properties info = appInfo();
				int count = badReports.merge(me.id, 1, Integer::sum);
				if (count >= Long.parseLong(info.getProperty("badReport"))) {
					badReports.remove(me.id);
					push(me.id, packet("systemAlert").put("type", "3").put("value", "")
							.put("pnt_time", Long.parseLong(info.getProperty("penaltySeconds"))));
				}
				break;
			}
			case "makeBlock":
				me.blocked.add(other);
				break;
			case "releaseBlock":
				me.blocked.remove(other);
				break;
			case "photoReq": {
				User friend = users.get(in.optString("id"));
				if (friend != null && friend.photoTime > 0) {
					conn.send(packet("photoRes").put("id", friend.id).put("photo_time", String.valueOf(friend.photoTime))
							.put("photo_filename", friend.photoFile));
				}
				break;
			}
			default:
				// badApply, state and check need no answer here
				break;
			}
		}
	}

	private void sendFriendList(Conn conn) throws JSONException {
		User me = user(conn.userId);
		conn.send(packet("friendList").put("row", "start"));
		for (Map.Entry<String, Integer> entry : me.friends.entrySet()) {
			User friend = user(entry.getKey());
			List<Message> messages = channel(me.id, friend.id);
			conn.send(packet("friendList").put("id", friend.id).put("nn", friend.nickname).put("photo_time", friend.photoTime)
					.put("last_chat", messages.isEmpty() ? 0 : messages.get(messages.size() - 1).iid)
					.put("block", me.blocked.contains(friend.id) ? "1" : "0").put("fcode_add", entry.getValue()));
		}
		conn.send(packet("friendList").put("row", "end"));
	}

	private static Set<String> topics(String value) {
		Set<String> topics = new LinkedHashSet<>();
		for (String topic : value.trim().split("\\s+")) {
			if (!topic.isEmpty()) {
				topics.add(topic);
			}
		}
		return topics;
	}

	/**
	 * Pairs the user with the first one waiting who shares a topic and blocks neither way; with
	 * nobody there the user waits and hears noMatching.
	 */
	private void match(User me) throws JSONException {
		leave(me.id);
		for (Map.Entry<String, Set<String>> entry : waiting.entrySet()) {
			User other = user(entry.getKey());
			Set<String> common = new LinkedHashSet<>(me.interests);
			common.retainAll(entry.getValue());
			if (common.isEmpty() || !online.containsKey(other.id) || other.blocked.contains(me.id) || me.blocked.contains(other.id)) {
				continue;
			}
			waiting.remove(other.id);
			pairs.put(me.id, other.id);
			pairs.put(other.id, me.id);
			String shared = String.join(" ", common);
			push(me.id, packet("matching").put("fid", other.id).put("fnn", other.nickname).put("interest", shared));
			push(other.id, packet("matching").put("fid", me.id).put("fnn", me.nickname).put("interest", shared));
			return;
		}
		waiting.put(me.id, new LinkedHashSet<>(me.interests));
		push(me.id, packet("noMatching").put("fid", ""));
	}

	/** Ends the user's wait or random chat; the partner hears matchingOut. */
	private void leave(String id) throws JSONException {
		waiting.remove(id);
		String partner = pairs.remove(id);
		if (partner != null) {
			pairs.remove(partner);
			JSONObject out = packet("matchingOut").put("fid", id).put("fnn", nick(id));
			for (int i = 1; i <= 4; i++) {
				out.put("interest" + i, "0");
			}
			push(partner, out);
		}
	}

	private void befriend(User a, User b, int byCode) throws JSONException {
		if (a.friends.containsKey(b.id)) {
			return;
		}
		a.friends.put(b.id, byCode);
		b.friends.put(a.id, byCode);
		push(a.id, packet("friendAddAlert").put("fid", b.id).put("fnn", b.nickname));
		push(b.id, packet("friendAddAlert").put("fid", a.id).put("fnn", a.nickname));
	}

	private void friendChat(User me, User friend, JSONObject in) throws JSONException {
		if (!me.friends.containsKey(friend.id) || friend.blocked.contains(me.id) || me.blocked.contains(friend.id)) {
			return;
		}
		List<Message> messages = channel(me.id, friend.id);
		Message m = new Message();
		// the sender's number, which it counts on from the chat it holds, unless that is taken
		m.iid = Math.max(in.optInt("number"), messages.isEmpty() ? 1 : messages.get(messages.size() - 1).iid + 1);
		m.from = me.id;
		m.to = friend.id;
		m.isImage = in.optInt("is_image");
		m.text = m.isImage == 1 ? in.optString("value") : new String(Base64.getDecoder().decode(in.optString("value")), StandardCharsets.UTF_8);
		m.eicon = in.optString("eicon");
		m.eiconId = in.optString("eicon_id");
		m.sendTime = System.currentTimeMillis() / 1000;
		messages.add(m);
		push(me.id, packet("friendChatRet").put("number", in.optString("number")));
		push(friend.id, packet("friendChat").put("fid", me.id).put("fnn", me.nickname).put("value", in.optString("value"))
				.put("iid", String.valueOf(m.iid)).put("is_image", m.isImage).put("eicon", m.eicon).put("eicon_id", m.eiconId));
	}

	private static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private String newCode() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		do {
			code.setLength(0);
			for (int i = 0; i < 6; i++) {
				code.append(letters.charAt(random.nextInt(letters.length())));
			}
		} while (codes.containsKey(code.toString()));
		return code.toString();
	}

	private void onClose(Conn conn) {
		synchronized (lock) {
			if (conn.userId != null && online.get(conn.userId) == conn) {
				online.remove(conn.userId);
				try {
					leave(conn.userId);
				} catch (JSONException e) {
					// nothing to tell
				}
			}
		}
	}
}
