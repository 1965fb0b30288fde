/*
 * Device and process control shared by both test classes. device() must come first in a test: it
 * starts and resets StandIn, sets up the phone, then newProcess() clears the app's static
 * singletons and reruns Application.onCreate. toMain, next and tab build activities as the system
 * would, passing along the intents the app started. waitFor is how every test lets the main looper
 * and the app's own threads make progress.
 */
package cn.rentavo.exgirl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.rentavo.exgirl.ui.LogoActivity;
import cn.rentavo.exgirl.ui.MainActivity;

import standin.StandIn;

/**
 * What the device does for the app in a test: the stand-in servers, the phone-state permission,
 * a phone with ids, mounted storage, and running the main looper while the app's threads work.
 */
public final class Host {
	private Host() {
	}

	/** Starts the stand-in (once) with fresh state, prepares the device, then starts the app anew. */
	public static Application device() throws Exception {
		// reset follows start on every call, so every test, not just the first, sees fresh server
		// state.
		StandIn.start();
		StandIn.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Granted so the app can read the device and subscriber ids set just below.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460000000000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// newProcess comes last, so the restarted Application sees the permission, ids and storage
		// state already in place.
		newProcess();
		return app;
	}

	/** The app in a new process on this device: its singletons go, what it stored stays; then ExGirlApplicaton starts. */
	public static void newProcess() throws Exception {
		// Each pair names a class and its static singleton field, which is set to null below so
		// the old instance is dropped.
		String[][] singletons = { { "cn.rentavo.exgirl.appdata.AppData", "instance" },
				{ "cn.rentavo.exgirl.util.ConfigStore", "instance" }, { "cn.rentavo.exgirl.util.DeviceInfo", "instance" },
				{ "cn.rentavo.exgirl.database.ImageDatabase", "instance" }, { "com.umeng.common.util.ImageLists", "instance" },
				{ "cn.rentavo.exgirl.util.ScreenRegistry", "instance" }, { "cn.rentavo.exgirl.util.PlatformRegistry", "sInstance" },
				{ "cn.rentavo.exgirl.cache.BitmapCache", "instance" } };
		for (String[] s : singletons) {
			// A class or field missing from this list makes forName or getDeclaredField throw, and
			// the test fails here.
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// onCreate is rerun on the same Application object; no new one is made.
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Runs the main looper, advancing its clock, until the condition holds (15 s at most). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// 15_000_000_000 ns is the 15 s limit, measured in real time rather than looper time.
		long end = System.nanoTime() + 15_000_000_000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.nanoTime() < end);
			// Each round advances the main looper's clock by 50 ms, then sleeps 10 ms of real time
			// so the app's threads can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag rather than dropping it.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The start as the user goes through it: the splash, the shortcut prompt (if shown) answered OK, the main screen. */
	public static MainActivity toMain() {
		// Remembered so that a dialog left from an earlier screen is not mistaken for the shortcut
		// prompt.
		Dialog before = ShadowDialog.getLatestDialog();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor("the splash", () -> logo.isFinishing() || ShadowDialog.getLatestDialog() != before);
		// A splash still running means the prompt appeared; confirming it lets the splash go on to
		// the main screen.
		if (!logo.isFinishing()) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor("the main screen", logo::isFinishing);
		}
		return next(logo, MainActivity.class);
	}

	/** Starts the screen the activity asked for last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started from " + from, intent != null);
		// The started intent must target the expected class; it is then passed on so the new
		// screen sees its extras.
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Starts a tab's screen. The host's LocalActivityManager cannot start embedded activities on
	 * this SDK, so the host starts the tab's activity itself, as the TabHost would.
	 */
	public static <T extends Activity> T tab(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}
}
