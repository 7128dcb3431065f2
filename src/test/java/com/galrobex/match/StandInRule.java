package com.galrobex.match;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import standin.MatchServer;

/**
 * Starts the stand-in servers on free loopback ports for one test and points the app's HTTP at
 * them through the JVM's proxy settings; afterwards the app's socket and the servers are closed.
 */
public class StandInRule extends ExternalResource {

	MatchServer server;

	@Override
	protected void before() throws Exception {
		server = new MatchServer(new File("stubs/data")).start(0, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
		MatchGlobalVar.UserInfo = new UserInfo();
	}

	@Override
	protected void after() {
		MatchGlobalVar.ProfanityFilter = null;
		MatchGlobalVar.BadMessageLimit = 5;
		MatchGlobalVar.systemAlert = -1;
		((MatchGlobalVar) RuntimeEnvironment.getApplication()).SocketClose();
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static <T> T waitFor(Callable<T> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
