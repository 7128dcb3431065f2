/*
 * Command-line launcher that reads an account name, a proxy address and a socket port from its
 * arguments. It starts a MatchServer on stubs/data unless something already accepts connections at
 * the proxy address, then runs PhoneSession through JUnitCore. The account and the proxy reach the
 * session as system properties, and the proxy properties are how the app's HTTP requests reach
 * that server. The exit code is 0 when the session passed, 1 when it failed, and 2 for an unknown
 * option.
 */
package com.galrobex.match;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import standin.MatchServer;

/**
 * Runs the app in Robolectric as a phone would, driven by commands on standard input (see the
 * README). The stand-in servers start here unless they already answer, so a second launcher is a
 * second phone on the same servers.
 *
 *   Phone [--no-account] [--account NAME] [--proxy HOST:PORT] [--socket-port PORT]
 */
public class Phone {

	public static void main(String[] args) throws Exception {
		String proxy = "127.0.0.1:8180";
		int socketPort = 8120;
		// The default account includes the process id, so two launchers sign in as two different
		// users.
		System.setProperty("phone.account", "phone" + ProcessHandle.current().pid() + "@gmail.com");
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "--no-account":
				System.setProperty("phone.account", "");
				break;
			case "--account":
				System.setProperty("phone.account", args[++i]);
				break;
			case "--proxy":
				proxy = args[++i];
				break;
			case "--socket-port":
				socketPort = Integer.parseInt(args[++i]);
				break;
			default:
				System.err.println("unknown option " + args[i]);
				System.exit(2);
			}
		}
		String host = proxy.substring(0, proxy.lastIndexOf(':'));
		int port = Integer.parseInt(proxy.substring(proxy.lastIndexOf(':') + 1));
		if (answers(host, port)) {
			System.out.println("stand-in already answers at " + proxy);
		} else {
			// The HTTP side listens on the proxy's own port, so the app's proxied requests land on
			// this server.
			MatchServer server = new MatchServer(new File("stubs/data")).start(port, socketPort);
			System.out.println("stand-in started: HTTP " + host + ":" + server.httpPort() + ", socket 127.0.0.1:" + server.socketPort());
		}
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", String.valueOf(port));
		Result result = new JUnitCore().run(PhoneSession.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private static boolean answers(String host, int port) {
		try (Socket socket = new Socket()) {
			// Any failure to connect within 500 ms counts as nothing answering there.
			socket.connect(new InetSocketAddress(host, port), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
