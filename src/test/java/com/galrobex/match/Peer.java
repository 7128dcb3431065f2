/*
 * Acts as a second user of the MatchServer. It registers through the HTTP get_userid.php endpoint
 * to obtain an id, opens a socket to the server's socket port, and sends login and interestSave
 * before the constructor returns. A daemon thread turns each non-empty incoming line into a JSON
 * packet and queues it. await takes packets from that queue while the app's looper keeps running,
 * so a test can alternate sends with waits for replies. Outgoing packets are one JSON object per
 * line ended by CRLF, and base64 and text convert message bodies in both directions.
 */
package com.galrobex.match;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.MatchServer;

/** The second user: a client of the stand-in that speaks the app's protocol on its own socket. */
class Peer implements AutoCloseable {

	/**
	 * The id the server returned in resultInfo.id; login sends it so the socket belongs to this
	 * user.
	 */
	final String id;
	private final Socket socket;
	private final BlockingQueue<JSONObject> packets = new LinkedBlockingQueue<>();

	Peer(MatchServer server, String nickname, String interests) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/api/get_userid.php")
				.openConnection(Proxy.NO_PROXY);
		http.setDoOutput(true);
		http.getOutputStream().write(("id=-1&email=peer&area=kr&device=Android&regId=x&nickname="
				+ URLEncoder.encode(nickname, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		String body = new BufferedReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).readLine();
		id = new JSONObject(body).getJSONObject("resultInfo").getString("id");
		socket = new Socket("127.0.0.1", server.socketPort());
		// The reader starts before login so that replies are queued from the start. It ends
		// quietly when readLine returns null or throws, as it does once close shuts the socket.
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.isEmpty()) {
						packets.add(new JSONObject(line));
					}
				}
			} catch (Exception e) {
				// closed
			}
		});
		reader.setDaemon(true);
		reader.start();
		send("login", "id", id);
		send("interestSave", "value", interests);
	}

	/** Sends a packet of the given command and key, value pairs. */
	void send(String cmd, String... pairs) throws Exception {
		JSONObject packet = new JSONObject().put("cmd", cmd);
		// pairs alternate key and value, e.g. send("login", "id", "7") sends
		// {"cmd":"login","id":"7"}. An odd count makes pairs[i + 1] throw.
		for (int i = 0; i < pairs.length; i += 2) {
			packet.put(pairs[i], pairs[i + 1]);
		}
		OutputStream out = socket.getOutputStream();
		out.write((packet + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** The next packet of this command, skipping others; the app's looper runs meanwhile. */
	JSONObject await(String cmd) throws Exception {
		// Ten seconds in all. Each round gives the app a turn, then waits up to 50 ms for a
		// packet, and packets of other commands are dropped along the way.
		long until = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < until) {
			StandInRule.waitFor(() -> true);
			JSONObject packet = packets.poll(50, TimeUnit.MILLISECONDS);
			if (packet != null && cmd.equals(packet.optString("cmd"))) {
				return packet;
			}
		}
		throw new AssertionError("no " + cmd);
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	static String text(String base64) {
		return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	@Override
	public void close() throws Exception {
		socket.close();
	}
}
