/*
 * A JUnit rule that gives each test its own MatchServer, its own writable data files and HTTP
 * routed to that server. After the test it sets the app's static state back, so no test sees
 * another test's leftovers. Tests reach the server through the server field, change its files
 * through data, and read a stored user's fields with user. They wait on the app with waitFor,
 * which drives Robolectric's main looper while it polls.
 */
package com.galrobex.match;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrobex.match.dialog.IntalkFriendCodeDialogBox;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.MatchServer;

/**
 * Starts the stand-in servers on free loopback ports for one test, over a copy of stubs/data that
 * the test may change, and points the app's HTTP at them through the JVM's proxy settings;
 * afterwards the app's socket and the servers are closed.
 */
public class StandInRule extends ExternalResource {

	MatchServer server;
	File data;

	@Override
	protected void before() throws Exception {
		data = Files.createTempDirectory("standin").toFile();
		// Only plain files are copied; folders under stubs/data stay out of the copy.
		for (File file : new File("stubs/data").listFiles(File::isFile)) {
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		}
		// Ports 0 and 0 let the system pick free ports; httpPort then reads the HTTP one back for
		// the proxy setting.
		server = new MatchServer(data).start(0, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
		// A new UserInfo, so each test starts without the previous test's user.
		MatchGlobalVar.UserInfo = new UserInfo();
	}

	@Override
	protected void after() {
		// Static fields keep their values from one test to the next, so each of these is set back
		// to a fixed starting value.
		MatchGlobalVar.ProfanityFilter = null;
		MatchGlobalVar.BadMessageLimit = 5;
		MatchGlobalVar.systemAlert = -1;
		MainTabActivity.menuOut = false;
		IntalkFriendCodeDialogBox.FirendCode = "";
		((MatchGlobalVar) RuntimeEnvironment.getApplication()).SocketClose();
		server.stop();
		// The folder holds only the flat files copied in before. Deleting each one empties it,
		// which data.delete needs because it fails on a folder that is not empty.
		for (File file : data.listFiles()) {
			file.delete();
		}
		data.delete();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** A field of the user that the stand-in keeps under this id. */
	String user(String id, String field) throws Exception {
		// Reads MatchServer's private users map by reflection. An id the map does not hold gives
		// null, and then a NullPointerException on getClass. String.valueOf turns a field of any
		// type, such as a long or a Set, into text.
		Field users = MatchServer.class.getDeclaredField("users");
		users.setAccessible(true);
		Object user = ((Map<?, ?>) users.get(server)).get(id);
		Field value = user.getClass().getDeclaredField(field);
		value.setAccessible(true);
		return String.valueOf(value.get(user));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static <T> T waitFor(Callable<T> condition) throws Exception {
		// 200 rounds of 50 ms sleep add up to the ten seconds. The condition is tested right after
		// each idle, before any sleep. Any result except null or Boolean.FALSE ends the wait and
		// is returned, so a condition can be a yes/no test or a finder that returns what it found.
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
