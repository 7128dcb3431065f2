/*
 * Drives the app interactively. run adds the account, starts a daemon thread that queues lines
 * from standard input, launches Start_Activity, and then loops, calling pump before and after each
 * command. pump advances the main looper by the real time elapsed and draws a frame. It then opens
 * every activity the app started, tears down finished ones and resumes the one beneath, and prints
 * new toasts and notifications. The stack deque mirrors the back stack with the top at peek, and
 * windows, find, touch and back all act on that top plus any showing dialogs. Picture requests
 * sent outside the app are held until a pick command answers them.
 */
package com.galrobex.match;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone that Phone starts: it launches Start_Activity as the launcher would, keeps the loopers
 * and the activity stack going, and carries out the commands read from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneResources.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneSession {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers of the open activities, newest first; open pushes and pump pops, which keeps the
	 * deque in step with what the app starts and finishes.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
	/**
	 * Wall time of the last pump; the gap since then is how far the looper is advanced next time.
	 */
	private long clock = System.currentTimeMillis();
	/**
	 * getShownToasts keeps every toast ever shown, so only the entries from this index on are new.
	 */
	private int toastsSeen;
	/**
	 * Compared by identity, so each posted Notification object is reported exactly once.
	 */
	private final Set<Notification> noticesSeen = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * The last notification newly seen by pump; the notification command opens this one.
	 */
	private Notification newestNotice;
	/** The newest picture asked of an app outside this one (gallery, camera or crop), and who asked. */
	private Intent pictureRequest;
	/**
	 * The activity on top when the request left the app. The answer goes back to it even if other
	 * screens have opened since.
	 */
	private Activity pictureAsker;
	/** The screen's picture, drawn again at each frame, and the canvas that draws on it. */
	private Bitmap screenPicture;
	private Canvas screenCanvas;

	@Test
	public void run() throws Exception {
		// An empty property, as --no-account sets, leaves the device without any account.
		String account = System.getProperty("phone.account", "");
		if (!account.isEmpty()) {
			shadowOf(AccountManager.get(app)).addAccount(new Account(account, "com.google"));
		}
		// Reading standard input on its own thread keeps the looper running while no command
		// arrives. At end of input the thread queues quit, so the loop ends.
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					input.put(line);
				}
			} catch (Exception e) {
				// standard input closed
			}
			input.add("quit");
		});
		reader.setDaemon(true);
		reader.start();

		launch();
		System.out.println("phone ready (account: " + (account.isEmpty() ? "none" : account) + ")");
		while (true) {
			pump();
			// The 100 ms limit means pump runs about ten times a second even when no command
			// arrives.
			String line = input.poll(100, TimeUnit.MILLISECONDS);
			if (line == null || line.trim().isEmpty()) {
				continue;
			}
			line = line.trim();
			System.out.println("> " + line);
			if (line.equals("quit")) {
				break;
			}
			// A failing command only prints its error; the phone keeps running.
			try {
				command(line);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			pump();
			System.out.flush();
		}
		((MatchGlobalVar) app).SocketClose();
	}

	private void command(String line) throws Exception {
		// At most three words: the command, a target, and the rest of the line. Typed text
		// therefore keeps its spaces, e.g. "type et_nickname Big Al" gives words[2] = "Big Al".
		String[] words = line.split("\\s+", 3);
		switch (words[0]) {
		case "screen":
			screen();
			break;
		case "tap": {
			// substring(4) drops "tap", and trim then leaves an id name or a quoted text.
			View view = find(line.substring(4).trim());
			if (view != null) {
				touch(view);
			}
			break;
		}
		case "type": {
			View view = words.length < 2 ? null : find(words[1]);
			if (view instanceof EditText) {
				((EditText) view).setText(words.length > 2 ? words[2] : "");
			} else if (view != null) {
				System.out.println(words[1] + " is no edit field");
			}
			break;
		}
		case "item":
			item(words);
			break;
		case "back":
			back();
			break;
		case "wait":
			idle(Double.parseDouble(words[1]));
			break;
		case "press": {
			// The split happens only before a trailing number, e.g. press "Hold me" 2 gives the
			// target "Hold me" in quotes and 2 seconds. Without a number the press lasts 1.5 s.
			String[] target = line.substring(5).trim().split("\\s+(?=[0-9.]+$)");
			View view = find(target[0]);
			if (view != null) {
				// Both x arguments are the view's middle, so the finger never moves and only the
				// hold time matters.
				gesture(view, view.getWidth() / 2f, view.getWidth() / 2f, target.length > 1 ? Double.parseDouble(target[1]) : 1.5);
			}
			break;
		}
		case "swipe": {
			// A left swipe starts at 90% of the width and ends at 10%; a right swipe is the
			// reverse. A 360 px view swiped left goes from 324 to 36.
			String[] target = line.substring(5).trim().split("\\s+(?=(left|right)$)");
			View view = target.length < 2 ? null : find(target[0]);
			if (view != null) {
				float from = view.getWidth() * (target[1].equals("left") ? 0.9f : 0.1f);
				gesture(view, from, view.getWidth() - from, 0);
			}
			break;
		}
		case "pick":
			pick(line.substring(4).trim());
			break;
		case "notification":
			if (newestNotice == null) {
				System.out.println("no notification");
			} else {
				// send starts whatever the notification points at, and pump opens it. An
				// auto-cancel notification is also removed from the active list, as tapping it
				// would do.
				newestNotice.contentIntent.send();
				NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				for (StatusBarNotification shown : notices.getActiveNotifications()) {
					if (shown.getNotification() == newestNotice && (newestNotice.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
						notices.cancel(shown.getTag(), shown.getId());
					}
				}
			}
			break;
		case "launch":
			// The app can be launched again only after every one of its activities has finished.
			if (stack.isEmpty()) {
				launch();
			} else {
				System.out.println("the app is open");
			}
			break;
		case "shot":
			shot(words[1]);
			break;
		case "push": {
			// Imitates a C2DM RECEIVE broadcast to this package, with each key=value word becoming
			// a string extra. Words with no '=', or that begin with '=', are skipped.
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
			for (String pair : line.substring(4).trim().split("\\s+")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					push.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			app.sendBroadcast(push);
			break;
		}
		default:
			System.out.println("commands: screen, tap ID|\"text\", press ID|\"text\" [S], swipe ID|\"text\" left|right, type ID text, item ID N, back, "
					+ "wait S, shot FILE.png, push key=value ..., pick FILE, notification, launch, quit");
		}
	}

	/** Runs what is due on the main looper and follows the activities the app starts and finishes. */
	private void pump() throws Exception {
		// the phone's clock keeps pace with real time, so delayed work and animations come due
		long now = System.currentTimeMillis();
		// idleFor runs everything that came due within the elapsed span, e.g. tasks posted with
		// delays of up to 120 ms when the last pump was 120 ms ago.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
		clock = now;
		// frame is called here for its drawing alone; the picture it returns is not used.
		frame();
		// Each started intent is opened and the looper idled before the next is taken, so an
		// activity that starts another while it is created is followed in turn.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			open(next);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Finished activities are removed from the top down, and the one beneath is restarted and
		// resumed, as returning to it would do.
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty()) {
				stack.peek().restart().resume();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!stack.isEmpty()) {
			Device.onTop(stack.peek().get());
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			// Toast text is read from the shadow's private text field.
			System.out.println("toast: " + field(Shadow.extract(toasts.get(toastsSeen)), "text"));
		}
		for (Notification notice : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (noticesSeen.add(notice)) {
				newestNotice = notice;
				System.out.println("notification: " + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
	}

	/** Lets the given seconds pass on the phone. */
	private void idle(double seconds) throws Exception {
		// Pumping every 50 ms, instead of sleeping once, keeps the looper and the stack current
		// throughout; "wait 1.5" lasts 1500 ms.
		long until = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < until) {
			pump();
			Thread.sleep(50);
		}
	}

	/** The app's icon tapped: its launcher activity starts. */
	private void launch() throws Exception {
		open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Start_Activity.class));
	}

	private void open(Intent intent) throws Exception {
		// An intent without a component in this package is meant for another app, and nothing is
		// started for it. Gallery, camera and crop requests are kept for pick.
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			System.out.println("(outside the app: " + intent + ")");
			if (Intent.ACTION_PICK.equals(intent.getAction()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
					|| "com.android.camera.action.CROP".equals(intent.getAction())) {
				pictureRequest = intent;
				pictureAsker = stack.peek().get();
			}
			return;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> top = stack.peek();
		// A single-top start of the class already on top is delivered through newIntent instead of
		// building a second instance.
		if (top != null && top.get().getClass() == type && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
			top.newIntent(intent);
			return;
		}
		if (top != null && !top.get().isFinishing()) {
			top.pause().stop();
		}
		// setup takes the new activity through create, start and resume, with the intent attached.
		stack.push(Robolectric.buildActivity(type, intent).setup());
	}

	/** Dialogs on top first, then the activity's own window. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Going from the end puts the most recently shown dialog first, so lookups prefer it over
		// any dialog beneath.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				roots.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		if (!stack.isEmpty()) {
			roots.add(stack.peek().get().getWindow().getDecorView());
		}
		return roots;
	}

	private void screen() {
		if (stack.isEmpty()) {
			System.out.println("no activity");
			return;
		}
		System.out.println("activity: " + stack.peek().get().getClass().getSimpleName());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("dialog: " + dialog.getClass().getSimpleName());
			}
		}
		for (View root : windows()) {
			System.out.println("--");
			dump(root, "");
		}
	}

	private void dump(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = idName(view);
		StringBuilder line = new StringBuilder(indent).append(name == null ? "-" : name).append(' ').append(view.getClass().getSimpleName());
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof Checkable) {
			line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
		}
		if ((name != null || view instanceof TextView) && onScreen(view)) {
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private String idName(View view) {
		// App resource ids start at 0x7f000000. Framework ids and ids generated at run time fall
		// below it and get no name.
		if (view.getId() == View.NO_ID || view.getId() < 0x7f000000) {
			return null;
		}
		// getResourceEntryName throws for an id with no entry, and that case is treated as
		// unnamed.
		try {
			return app.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Whether the view stands on the screen: shown, and not scrolled, paged or slid out of its
	 * window (a pager's other pages, the side menu while it is closed, a list's hidden rows).
	 */
	private static boolean onScreen(View view) {
		// getGlobalVisibleRect is false when no part of the view falls within its window's visible
		// area.
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	/** A view on the screen by id name, or by its whole text when the target is quoted. */
	private View find(String target) {
		boolean byText = target.startsWith("\"");
		// All quotes are removed, and a quoted target must equal a TextView's whole text, e.g.
		// "OK" in quotes does not match "OK!".
		String key = byText ? target.replace("\"", "") : target;
		for (View root : windows()) {
			View found = find(root, key, byText);
			if (found != null) {
				return found;
			}
		}
		System.out.println("no such view: " + target);
		return null;
	}

	private View find(View view, String key, boolean byText) {
		if (!view.isShown()) {
			return null;
		}
		// A match counts only if the view is also on the screen, so a hidden pager page with the
		// same id is passed over.
		if ((byText ? view instanceof TextView && ((TextView) view).getText().toString().equals(key) : key.equals(idName(view))) && onScreen(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are searched last first, because later children are drawn on top, so
			// overlapping matches resolve to the uppermost one.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = find(group.getChildAt(i), key, byText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger's tap on the view, or on the nearest one around it that takes taps. */
	private void touch(View view) throws Exception {
		View target = view;
		// Walks up to the first view that has a click listener or a touch listener, or is
		// clickable, e.g. tapping a label inside a clickable row taps the row.
		while (target != null && !target.hasOnClickListeners() && touchListener(target) == null && !target.isClickable()) {
			target = target.getParent() instanceof View ? (View) target.getParent() : null;
		}
		if (target == null) {
			System.out.println("nothing to tap there");
			return;
		}
		long now = SystemClock.uptimeMillis();
		float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
		// The coordinates are the target's own middle. DOWN and UP 50 ms apart read as a tap
		// rather than a long press.
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Object touchListener(View view) throws Exception {
		// A View keeps its touch listener inside a private ListenerInfo, read here by reflection;
		// when there is no ListenerInfo, there is no listener.
		Object listeners = field(view, "mListenerInfo");
		return listeners == null ? null : field(listeners, "mOnTouchListener");
	}

	private static Object field(Object owner, String name) throws Exception {
		// Each superclass is searched in turn, because getDeclaredField sees only the fields a
		// class declares itself.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * A finger on the view's window: down at x (across the view) for the given seconds, then
	 * dragged to toX in a few moves, and lifted.
	 */
	private void gesture(View view, float x, float toX, double seconds) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Events go to the root view so that parents such as pagers and lists can intercept the
		// drag, which is why the positions are window coordinates, at[0] plus x.
		View window = view.getRootView();
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
		// idle keeps the looper running while the finger is down, so long-press timers come due.
		idle(seconds);
		long time = SystemClock.uptimeMillis();
		// Ten moves 16 ms apart cover the distance evenly; from 324 to 36, each step moves 28.8
		// px. When x equals toX, no move is sent.
		for (int step = 1; step <= 10 && x != toX; step++) {
			time += 16;
			window.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, at[0] + x + (toX - x) * step / 10, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(down, time + 16, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
	}

	/**
	 * Answers the newest picture request with the file, as the app asked would: the gallery gives
	 * the address of its copy on the phone, the camera writes where EXTRA_OUTPUT says (or hands
	 * the picture back), and the crop scales its picture to the size asked and writes it there.
	 */
	private void pick(String file) throws Exception {
		if (pictureRequest == null) {
			System.out.println("no picture is asked for");
			return;
		}
		if (!new File(file).isFile()) {
			System.out.println("no such file: " + file);
			return;
		}
		Intent asked = pictureRequest;
		// The request is cleared before it is answered, so a second pick cannot answer it again.
		pictureRequest = null;
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent result = new Intent();
		if (Intent.ACTION_PICK.equals(asked.getAction())) {
			// The gallery's answer points at a copy under DCIM in external storage, not at the
			// given file.
			File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/" + new File(file).getName());
			copy.getParentFile().mkdirs();
			Files.copy(Paths.get(file), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			result.setData(Uri.fromFile(copy));
		} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
			if (output != null) {
				Files.copy(Paths.get(file), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
			} else {
				result.putExtra("data", BitmapFactory.decodeFile(file));
			}
		} else {
			// The crop starts from the picture it was handed when that is a file on disk, and from
			// the given file otherwise. outputX and outputY default to the picture's own size.
			String source = asked.getData() != null && new File(asked.getData().getPath()).isFile() ? asked.getData().getPath() : file;
			Bitmap picture = BitmapFactory.decodeFile(source);
			Bitmap cropped = Bitmap.createScaledBitmap(picture, asked.getIntExtra("outputX", picture.getWidth()),
					asked.getIntExtra("outputY", picture.getHeight()), true);
			if (output != null) {
				try (FileOutputStream out = new FileOutputStream(output.getPath())) {
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
			} else {
				result.putExtra("data", cropped);
			}
		}
		// receiveResult delivers the answer to the asking activity's onActivityResult.
		shadowOf(pictureAsker).receiveResult(asked, Activity.RESULT_OK, result);
	}

	private void item(String[] words) throws Exception {
		View view = words.length < 3 ? null : find(words[1]);
		if (view == null) {
			return;
		}
		if (!(view instanceof AdapterView)) {
			System.out.println(words[1] + " is no list");
			return;
		}
		AdapterView<?> list = (AdapterView<?>) view;
		int position = Integer.parseInt(words[2]);
		if (position < 0 || position >= list.getCount()) {
			System.out.println(words[1] + " has no row " + position);
			return;
		}
		// setSelection scrolls the row into view, and pump lays it out so getChildAt finds it,
		// counting from the first visible position; row 12 with row 8 first visible is child 4.
		list.setSelection(position);
		pump();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// A list with an item listener gets performItemClick even if the row is not laid out;
		// otherwise the row itself is tapped.
		if (list.getOnItemClickListener() != null) {
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else if (row != null) {
			touch(row);
		} else {
			System.out.println("row " + position + " is not shown");
		}
	}

	private void back() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// Back goes only to the topmost showing dialog; the activity receives it only when no
		// dialog is showing.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				dialogs.get(i).dispatchKeyEvent(down);
				dialogs.get(i).dispatchKeyEvent(up);
				return;
			}
		}
		if (!stack.isEmpty()) {
			stack.peek().get().dispatchKeyEvent(down);
			stack.peek().get().dispatchKeyEvent(up);
		}
	}

	/**
	 * The screen drawn, dialogs over the activity, as the phone draws each frame: scrolls and page
	 * turns move on as they are drawn.
	 */
	private Bitmap frame() {
		List<View> roots = windows();
		if (roots.isEmpty()) {
			return null;
		}
		// The last root is the activity window, and its size sets the picture's size. Math.max
		// keeps a window not yet laid out at width or height 0 from making createBitmap fail.
		View screen = roots.get(roots.size() - 1);
		int width = Math.max(1, screen.getWidth()), height = Math.max(1, screen.getHeight());
		// The bitmap is reused across frames and replaced only when the window size changes.
		if (screenPicture == null || screenPicture.getWidth() != width || screenPicture.getHeight() != height) {
			screenPicture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			screenCanvas = new Canvas(screenPicture);
		}
		// The picture is cleared to transparent, then drawn from the activity up to the newest
		// dialog, so that dialogs cover the activity.
		screenPicture.eraseColor(0);
		for (int i = roots.size() - 1; i >= 0; i--) {
			roots.get(i).draw(screenCanvas);
		}
		return screenPicture;
	}

	private void shot(String file) throws Exception {
		Bitmap bitmap = frame();
		if (bitmap == null) {
			System.out.println("no screen");
			return;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
