package com.VELLEREN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Plays the phone for the app under Robolectric: starts the backend replacement, switches
 * Bluetooth and GPS on, and starts each activity and service the app asks for, as Android would.
 * Used by the tests and by the start (AppStart).
 */
public class AppHost {
	private static int sPort;
	private static BackendServer sBackend;

	public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/** Intents for screens that are not the app's own (system settings, Bluetooth prompt, gallery...). */
	public final List<Intent> systemRequests = new ArrayList<>();
	/** Who asked for a screen for a result, and with what intent: the result goes back to it. */
	private final Map<Object, Activity> callers = new java.util.HashMap<>();
	private final Map<Object, Intent> requests = new java.util.HashMap<>();
	public File screenDir;
	private int screenCount;

	/**
	 * A fresh backend from stubs/seed.txt, on the one port the app's server address names. The
	 * running one is stopped through the JVM's properties, since each Robolectric sandbox has its own
	 * copy of this class.
	 */
	public static synchronized BackendServer freshBackend() throws Exception {
		Object running = System.getProperties().get("backend.stop");
		if (running instanceof Runnable) {
			((Runnable) running).run();
		}
		if (System.getProperty("server.address") == null) {
			try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
				sPort = s.getLocalPort();
			}
			System.setProperty("server.address", "http://127.0.0.1:" + sPort + "/");
		} else {
			sPort = Integer.parseInt(System.getProperty("server.address").replaceAll(".*:(\\d+)/?$", "$1"));
		}
		File data = Files.createTempFile("backend", ".txt").toFile();
		data.delete();
		sBackend = new BackendServer(data, new File("stubs/seed.txt"));
		sBackend.start(sPort);
		System.getProperties().put("backend.stop", (Runnable) sBackend::stop);
		return sBackend;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public void phoneOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** Opens the activity that the manifest's launcher intent names. */
	public Activity launch() {
		Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(main);
	}

	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
			c.windowFocusChanged(true);
			activities.add(c);
			System.out.println("screen: " + cls.getSimpleName());
			if (screenDir != null) {
				snapshot(c.get(), new File(screenDir, String.format("%02d-%s.png", ++screenCount, cls.getSimpleName())));
			}
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets ms of time pass, on the main looper's clock and the real one, doing what the app asks for. */
	public void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			dispatch();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		dispatch();
	}

	@SuppressWarnings("unchecked")
	private void dispatch() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = services.remove(componentClass(intent));
			if (c != null) {
				c.destroy();
			}
		}
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<? extends Service> cls = (Class<? extends Service>) componentClass(intent);
			ServiceController<? extends Service> c = services.get(cls);
			if (c == null) {
				c = Robolectric.buildService(cls, intent).create();
				services.put(cls, c);
				System.out.println("service: " + cls.getSimpleName());
			}
			c.withIntent(intent).startCommand(0, services.size());
		}
		ActivityController<? extends Activity> top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			Activity a = c.get();
			if (a.isFinishing()) {
				activities.remove(c);
				c.pause().stop().destroy();
				if (callers.containsKey(a)) {
					shadowOf(callers.remove(a)).receiveResult(requests.remove(a), shadowOf(a).getResultCode(),
							shadowOf(a).getResultIntent());
				}
			}
		}
		if (!activities.isEmpty() && activities.get(activities.size() - 1) != top) {
			activities.get(activities.size() - 1).windowFocusChanged(true);
		}
		org.robolectric.shadows.ShadowActivity.IntentForResult asked;
		while ((asked = shadowOf(app()).getNextStartedActivityForResult()) != null) {
			intent = asked.intent;
			Activity caller = current();
			Object called = intent;
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
				called = start(intent);
			} else {
				systemRequests.add(intent);
				System.out.println("system screen asked for: " + intent.getAction());
			}
			if (asked.requestCode >= 0 && caller != null) {
				callers.put(called, caller);
				requests.put(called, intent);
			}
		}
	}

	private static Class<?> componentClass(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Answers a system screen that the app asked for a result. */
	public void answer(Intent request, int resultCode, Intent data) {
		shadowOf(callers.remove(request)).receiveResult(requests.remove(request), resultCode, data);
	}

	/** The newest screen that is still open. */
	public Activity current() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** Runs until the newest screen is of the given class, at most ms. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cls.isInstance(current()); t += 100) {
			run(100);
		}
		return cls.isInstance(current()) ? (T) current() : null;
	}

	/** A finger down and up at (fx, fy), fractions of the view's width and height. */
	public static void tap(View view, float fx, float fy) {
		float x = view.getWidth() * fx, y = view.getHeight() * fy;
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A drag from (x1, y1) to (x2, y2), in the view's own pixels. */
	public static void drag(View view, float x1, float y1, float x2, float y2) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 40, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Lays the view out at w x h and draws it once, so that it has worked out where its parts are. */
	public static void draw(View view, int w, int h) {
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
	}

	/** A private field of an app object, for what a screen shows. */
	public static Object field(Object target, String name) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static float number(Object target, String name) throws Exception {
		return ((Number) field(target, name)).floatValue();
	}

	public static void snapshot(Activity activity, File file) {
		try {
			View root = activity.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception e) {
			System.out.println("no picture of " + activity.getClass().getSimpleName() + ": " + e);
		}
	}

	/** Ends every screen and service, so no timer of this run goes on into the next. */
	public void close() {
		for (ActivityController<? extends Activity> c : activities) {
			c.pause().stop().destroy();
		}
		activities.clear();
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
		services.clear();
	}
}
