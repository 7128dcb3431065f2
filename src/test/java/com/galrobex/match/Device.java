package com.galrobex.match;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.FriendContentProvider;
import com.galrobex.match.dialog.IntalkInputDialogBox;
import com.galrobex.match.dialog.IntalkNotiDialogBox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import standin.MatchServer;

/** The phone's part in tests: starting the app, following its activities, touches. */
class Device {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers through the splash with a Google account; the loading screen comes next. */
	static Activity register(String nickname) throws Exception {
		shadowOf(AccountManager.get(app())).addAccount(new Account(nickname + "@gmail.com", "com.google"));
		Activity splash = Robolectric.buildActivity(Start_Activity.class).setup().get();
		// The server's start-up notice appears before the nickname input, so it has to be
		// dismissed first.
		tickStartNotice();
		// The input dialog is polled for because it appears only after the notice closes; the
		// latest dialog is read a second time so that waitFor returns the dialog itself.
		Dialog input = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IntalkInputDialogBox ? ShadowDialog.getLatestDialog() : null);
		((EditText) input.findViewById(R.id.input_nick)).setText(nickname);
		input.findViewById(R.id.btn_ok).performClick();
		// Clicking OK makes the splash start the loading screen, and open fails unless the started
		// Intent names that class.
		return open(splash, MatchDataProcessingActivity.class);
	}

	/** Registers with the tips and the first guides read, and opens the main screen. */
	static MainTabActivity toMain(String nickname) throws Exception {
		// Marking the tip and the category and chat guides as read keeps their dialogs from
		// covering the main screen in later steps.
		Utils.SaveTipReadConfig(true, app());
		Utils.setGuideView("GUIDE_VIEW_CATEGORY", app());
		Utils.setGuideView("GUIDE_VIEW_CHAT", app());
		// register returns the loading screen, which in turn starts MainTabActivity.
		MainTabActivity main = open(register(nickname), MainTabActivity.class);
		// Callers send on the socket right after this, so it waits until the socket reports a
		// login.
		StandInRule.waitFor(() -> ((MatchGlobalVar) app()).New_SOCKET.isLogin());
		return main;
	}

	/** Ticks "do not show again" on the server's start-up notice, which closes it. */
	static void tickStartNotice() throws Exception {
		Dialog notice = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IntalkNotiDialogBox ? ShadowDialog.getLatestDialog() : null);
		notice.findViewById(R.id.cb_noticheck).performClick();
	}

	/** A second user who makes a friend code that the app enters, and so becomes a friend. */
	static Peer befriend(MatchServer server, String nickname) throws Exception {
		// The Peer gets "1002" as its third argument; FriendChatTest later waits for the stored
		// friend's interest to equal this value.
		Peer peer = new Peer(server, nickname, "1002");
		// The peer asks the server for a code, and the app adds that code over its own socket as
		// if the user had typed it.
		peer.send("friendCodeReq");
		((MatchGlobalVar) app()).New_SOCKET.SendSocketPacketFriendCodeAdd(peer.await("friendCodeRes").getString("fcode"));
		// The alert to the peer confirms the pairing on the server side; the wait below then
		// covers the app storing the friend locally.
		peer.await("friendAddAlert");
		StandInRule.waitFor(() -> friend(peer.id) != null);
		return peer;
	}

	/** The friend of this id as the app stores it, blocked or not. */
	static FriendInfo friend(String id) {
		FriendContentProvider db = new FriendContentProvider(app());
		db.openRead();
		FriendInfo found = null;
		// Every row is scanned and the last match kept, so a duplicate id yields the later row and
		// null means the id is not stored.
		for (FriendInfo friend : db.getAllContacts(true)) {
			if (friend.fromID.equals(id)) {
				found = friend;
			}
		}
		db.close();
		return found;
	}

	/** Builds the activity of the given class that `from` started, and puts it on top. */
	static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		// Polled because the start can come from a later callback; getNextStartedActivity removes
		// the Intent from the shadow's queue, so each started activity is seen only once.
		Intent next = StandInRule.waitFor(() -> shadowOf(from).getNextStartedActivity());
		// A different activity fails at once with the Intent in the message, instead of building
		// the wrong screen.
		if (!next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + next);
		}
		// setup() runs create, start, resume and visible, so the screen is laid out before it is
		// returned.
		T activity = Robolectric.buildActivity(type, next).setup().get();
		onTop(activity);
		return activity;
	}

	/** What ActivityManager tells the app about the task on top, as a phone would. */
	static void onTop(Activity activity) {
		// Replaces the whole task list with a single task whose top and base are this activity, so
		// app code asking ActivityManager for the front screen finds it.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		task.baseActivity = activity.getComponentName();
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	static String appUserId() {
		return MatchGlobalVar.UserInfo.userID;
	}

	/** A finger's tap: down and up on the view. */
	static void touch(View view) throws Exception {
		long now = SystemClock.uptimeMillis();
		// Both events share one down time and land at (1,1) inside the view; the up comes 50 ms
		// later, which is short enough to read as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// waitFor with an always-true condition serves as a pause after the tap.
		StandInRule.waitFor(() -> true);
	}

	/** A finger held on the view for a second, then lifted. */
	static void press(View view) throws Exception {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the main looper's clock by a second lets delayed long-press callbacks run
		// while the finger is still down; the up event then carries the advanced time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		StandInRule.waitFor(() -> true);
	}

	/** The text of the view. */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
