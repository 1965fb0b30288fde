/*
 * Tests LogoActivity's start sequence against StandIn and reads its effects from the
 * "rentavo_config" preferences, ImageDatabase, sent broadcasts and started activities. setUp gets
 * a fresh Application and that preferences file before every test. start() builds the splash and
 * waits until it finishes or shows a dialog newer than any earlier one; assertPrompt and
 * opensMainAtOnce build on it. Host.newProcess() sits between two starts within one test, so the
 * second start can be checked against what the first left behind.
 */
package cn.rentavo.exgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.PhoneInfoThread;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.ui.LogoActivity;
import cn.rentavo.exgirl.ui.MainActivity;
import rentavo.image.sdk.bean.Image;
import standin.StandIn;

/** Jobs 1-3: the splash, the shortcut prompt and the offline start, and what the next start reads back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = Host.device();
		// The file name must match the one the app writes, or every read below returns its
		// default.
		prefs = app.getSharedPreferences("rentavo_config", Context.MODE_PRIVATE);
	}

	/** Job 1: the phone report and the recommended apps are stored; the next start sends the stored timestamp and, logged in, reports no phone. */
	@Test
	public void startStoresRepliesAndNextStartReadsThem() throws Exception {
		LogoActivity logo = start();
		assertPrompt(logo);
		// The user is stored after the start's requests return, so the test waits for the login
		// flag before reading the user fields.
		Host.waitFor("the user stored", () -> prefs.getBoolean("user_login", false));
		assertEquals("1001", prefs.getString("user_id", null));
		assertEquals("手机用户1001", prefs.getString("user_nick", null));
		assertTrue(prefs.getString("user_avatar", "").endsWith(".png"));
		// The stored timestamp is kept to show that the second start leaves it unchanged.
		long stamp = prefs.getLong("commandapp_timestamp", 0);
		assertTrue(stamp > 0);
		ImageDatabase db = ImageDatabase.getInstance(app);
		assertEquals(3, db.getCommands().size());
		assertEquals(2, db.getBanners().size());
		assertEquals(Integer.valueOf(3), db.getCommands().get(2).getOrderBy()); // app3, 30 downloads
		assertEquals(Integer.valueOf(30), db.getCommands().get(2).getDownloadNum());
		assertEquals(Integer.valueOf(5), db.getBanners().get(1).getOrderBy()); // app5, 50 downloads
		assertEquals(Integer.valueOf(50), db.getBanners().get(1).getDownloadNum());
		assertTrue(AppData.getInstance(app).isRefreshing());

		// Another phone id: a phone report now would make user 1002.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
		Host.newProcess();
		// The database instance is fetched again after the new process instead of reusing the
		// earlier reference.
		db = ImageDatabase.getInstance(app);
		// The banner table is emptied so that zero banners after the second start shows the
		// recommended apps were not fetched again.
		db.resetTable("banner");
		start();
		// The test waits until no PhoneInfoThread is alive, then drains the main looper so any
		// posted result lands before the asserts; user_id still being 1001 shows no report was
		// made with the new phone id.
		Host.waitFor("no phone report running", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof PhoneInfoThread && t.isAlive()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1001", prefs.getString("user_id", null));
		assertEquals(stamp, prefs.getLong("commandapp_timestamp", 0));
		assertFalse(AppData.getInstance(app).isRefreshing());
		assertEquals(0, db.getBanners().size());
	}

	/** Job 2, OK: the install-shortcut broadcast, the flag, the main screen; the next start has no prompt. */
	@Test
	public void shortcutOkInstallsAndPromptsNoMore() throws Exception {
		LogoActivity logo = start();
		((AlertDialog) assertPrompt(logo)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor("the main screen", logo::isFinishing);
		Host.next(logo, MainActivity.class);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The shortcut is taken to be the last broadcast sent.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("靓图集", shortcut.getStringExtra("android.intent.extra.shortcut.NAME"));
		Intent launch = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
		// The launch intent is resolved through the package manager to check that it targets
		// LogoActivity.
		assertEquals(LogoActivity.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		assertTrue(prefs.getBoolean("shortcut", false));

		Host.newProcess();
		opensMainAtOnce();
	}

	/** Job 2, Cancel: no broadcast, the prompt is put off 30 days, the main screen; the next start has no prompt. */
	@Test
	public void shortcutCancelPostponesPrompt() throws Exception {
		LogoActivity logo = start();
		((AlertDialog) assertPrompt(logo)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor("the main screen", logo::isFinishing);
		Host.next(logo, MainActivity.class);
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.noneMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
		assertFalse(prefs.getBoolean("shortcut", true));
		// shortcut_timestamp is in seconds; 30 days ahead, minus the few seconds since the tap,
		// divides by 86400 to 29 in integer division, so 29 and 30 both pass.
		long days = (prefs.getLong("shortcut_timestamp", 0) - System.currentTimeMillis() / 1000) / 86400;
		assertTrue("put off " + days + " days", days == 29 || days == 30);

		Host.newProcess();
		opensMainAtOnce();
	}

	/** Job 3: no network gives the network-error dialog; its OK opens the main screen once, with the stored favorites. */
	@Test
	public void offlineStartGoesOnWithStoredFavorites() throws Exception {
		// Favorites 5 and 9 are stored before the start, so the offline start must read exactly
		// two images for key 4.
		for (int id : new int[] { 5, 9 }) {
			Image image = new Image();
			image.setId(id);
			ImageDatabase.getInstance(app).saveFavorite(image);
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		LogoActivity logo = start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("网络连接不可用，请检查网络设置", message(dialog));
		// The splash stays open until the dialog is answered.
		assertFalse(logo.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor("the main screen", logo::isFinishing);
		Host.next(logo, MainActivity.class);
		// Only one activity was started, so pressing OK did not open the main screen twice.
		assertNull(shadowOf(logo).getNextStartedActivity());
		assertEquals(2, com.umeng.common.util.ImageLists.getInstance().getImages(4).size());
	}

	/** Job 1's error path: the server failing gives the server-error dialog, whose OK goes on to the main screen. */
	@Test
	public void serverErrorShowsErrorDialog() throws Exception {
		StandIn.setFailing(true);
		LogoActivity logo = start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("服务器出错，请稍后再试", message(dialog));
		// The defaults are chosen opposite to the expected values (true and -1), so these asserts
		// pass only if false and 0 were actually stored.
		assertFalse(prefs.getBoolean("user_login", true));
		assertEquals(0, prefs.getLong("commandapp_timestamp", -1));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor("the main screen", logo::isFinishing);
		Host.next(logo, MainActivity.class);
	}

	/** Starts the splash and runs it until it opens a dialog or finishes. */
	private static LogoActivity start() {
		// The earlier latest dialog is captured so that a dialog left over from a previous start
		// cannot end the wait.
		Dialog before = ShadowDialog.getLatestDialog();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Host.waitFor("the splash to go on", () -> logo.isFinishing() || ShadowDialog.getLatestDialog() != before);
		return logo;
	}

	private static Dialog assertPrompt(LogoActivity logo) {
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// While the prompt shows, the splash must not be finishing.
		assertFalse(logo.isFinishing());
		assertEquals("是否在桌面创建快捷方式？", message(prompt));
		return prompt;
	}

	/** A start that opens the main screen with no prompt. */
	private static void opensMainAtOnce() {
		LogoActivity logo = start();
		// start() returned because the splash finished, not because a dialog opened, so no prompt
		// was shown.
		assertTrue("a dialog showed", logo.isFinishing());
		Host.next(logo, MainActivity.class);
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
