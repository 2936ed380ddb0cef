package com.ixretra.aircondition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import stub.appservice.AppServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app's screens in Robolectric as Android would: each started screen is opened in turn. */
public final class AppDriver {

	private static AppServiceStandIn service;

	/** The screens opened in the running test, as closeAll finds them. */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private AppDriver() {
	}

	/** Starts the app-service stand-in on 127.0.0.1 once and points the app at it. */
	public static synchronized AppServiceStandIn appService() {
		if (service == null) {
			service = AppServiceStandIn.startForApp();
		}
		return service;
	}

	/** A user's tap: later than the last one, as the screens swallow a quick repeat. */
	public static void click(View view) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		view.performClick();
	}

	/** The last verification code the SDK stand-in logged: where its user reads one. */
	public static String lastCode() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BLLet");
		for (int i = logs.size() - 1; ; i--) {
			String msg = logs.get(i).msg;
			if (msg.startsWith("verification code")) {
				return msg.substring(msg.lastIndexOf(' ') + 1);
			}
		}
	}

	/** Launches the activity that the manifest's MAIN/LAUNCHER intent names and follows what it opens. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, launcher.activityInfo.name);
		return follow(open(main));
	}

	/** Opens the screen an intent names. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			opened.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Destroys the screens the test opened, as Android does once they are left, so that no
	 * countdown of theirs ticks on into the next test's start-up.
	 */
	public static void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).close();
		}
		opened.clear();
	}

	/** Lets the main looper and background work run, opening each screen started meanwhile, until all is quiet. */
	public static Activity follow(Activity current) {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = nextScreen();
			if (next != null) {
				current = open(next);
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 600 && !appCodeRunning()) {
				break;
			} else {
				pause(20);
			}
		}
		return current;
	}

	/** True while a thread besides this one runs the app's code, as a task does until it posts its result. */
	public static boolean appCodeRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.ixretra.aircondition.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The next started intent that names one of the app's screens, or null. */
	public static Intent nextScreen() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			pause(20);
		}
	}

	/** The texts the screen shows, top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen into a PNG file. */
	public static File screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
