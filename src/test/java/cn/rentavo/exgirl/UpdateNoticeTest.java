/*
 * Tests of the update download service and the new-image notice. The update test goes from More's
 * update button through two dialogs to UpdateService, which the test runs by hand. It then checks
 * the progress notification, the installer intent and the downloaded zip, and it also covers a
 * recommended app's download state. The failure test holds a download on a silent socket and runs
 * a restart that comes with no intent. The boot tests shift the default time zone so that the
 * clock reads a chosen hour. They send BOOT_COMPLETED and run NewImageNotifyService, then check
 * its alarm and notice. The helpers consume the application's queue of started services, so each
 * started service must be taken in the order it was started.
 */
package cn.rentavo.exgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.rentavo.exgirl.custom.thread.ImageNoticeThread;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.service.NewImageNotifyService;
import cn.rentavo.exgirl.service.UpdateService;
import cn.rentavo.exgirl.ui.LogoActivity;
import cn.rentavo.exgirl.ui.MoreActivity;
import cn.rentavo.exgirl.ui.RecentActivity;
import cn.rentavo.exgirl.ui.RecommendActivity;

/** Jobs 19 (UpdateService) and 20 (the new-image notice), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
	@Test
	public void updateServiceDownloadsWithProgressStartsInstallerAndResetsState() throws Exception {
		Application app = Host.device();
		MoreActivity more = Host.tab(MoreActivity.class);
		// The click shows a checking dialog first. The update dialog exists only once the latest
		// dialog is a different one, after the check has answered.
		more.findViewById(R.id.update).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		Host.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != checking);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work queued by the OK click, so the service start is on
		// record before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Notification progress = startUpdateService(app);
		assertEquals("靓图集", String.valueOf(progress.tickerText));
		File apk = installed(app);
		// ImageService offers its newest release, version 2, as exgirl-2.apk: a zip whose single
		// entry is release.txt.
		assertEquals("exgirl-2.apk", apk.getName());
		try (ZipFile zip = new ZipFile(apk)) {
			assertEquals("release.txt", zip.entries().nextElement().getName());
		}
		// The progress layout is a RemoteViews, so it is inflated here to read the last text and
		// bar value it was given.
		View view = progress.contentView.apply(app, null);
		assertEquals("已下载100%", ((TextView) view.findViewById(R.id.tvProcess)).getText().toString());
		assertEquals(100, ((ProgressBar) view.findViewById(R.id.pbDownload)).getProgress());
		// After the download the progress notification is removed before the installer is started.
		assertTrue(notifications(app).getAllNotifications().isEmpty());

		// A recommended app: its download state goes to 1 on the tap and back to 0 when done.
		RecommendActivity recommend = Host.next(recent(), RecommendActivity.class);
		recommend.findViewById(R.id.gallery_placeholder).performClick();
		// peek leaves the service intent queued; startUpdateService takes it off the queue below.
		Intent service = shadowOf(app).peekNextStartedService();
		String url = service.getStringExtra("url");
		// The tap marks the app's URL in the banner table as downloading (1). Finishing the
		// download sets it back to 0.
		assertEquals(1, ImageDatabase.getInstance(app).getDownStatusByUrl("banner", url));
		startUpdateService(app);
		// ImageService names recommended apps app1 to app5, so the installed file starts with
		// "app".
		assertTrue(installed(app).getName().startsWith("app"));
		assertEquals(0, ImageDatabase.getInstance(app).getDownStatusByUrl("banner", url));
	}

	@Test
	public void failedDownloadDropsTheProgressAndStartsNoInstaller() throws Exception {
		Application app = Host.device();
		// The download hangs on a local socket that never answers until it is closed, so the progress shows first.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Intent intent = new Intent(app, UpdateService.class)
					.putExtra("url", "http://127.0.0.1:" + silent.getLocalPort() + "/x.apk").putExtra("name", "x");
			Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
			assertEquals(1, notifications(app).getAllNotifications().size());
		}
		// When the download fails, the progress notification goes and no installer activity is
		// started.
		Host.waitFor("the progress to go", () -> notifications(app).getAllNotifications().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The system restarts the sticky service after the process was killed: no intent comes.
		UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
		// A null intent means there is nothing to download. The service stops itself and answers
		// START_NOT_STICKY so it is not restarted again.
		assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 2));
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void bootStartsTheNoticeWhichSetsItsAlarmAndTellsOfNewImages() throws Exception {
		Application app = Host.device();
		long before = System.currentTimeMillis();
		NewImageNotifyService service = boot(app, 8);
		long at = shadowOf(alarms(app)).getNextScheduledAlarm().triggerAtTime;
		// The alarm must be two hours after boot. Reading the clock before and after gives bounds
		// that allow for the time the boot takes.
		assertTrue(at >= before + 2 * 3600_000L && at <= System.currentTimeMillis() + 2 * 3600_000L);
		Host.waitFor("the notice", () -> !notifications(app).getAllNotifications().isEmpty());
		Notification notice = notifications(app).getAllNotifications().get(0);
		assertEquals("靓图集", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("又有100张新图片，快来看看吧", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(LogoActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noticeSetsNoAlarmWithTheSwitchOffAndAsksOnlyInItsWindows() throws Exception {
		Application app = Host.device();
		MoreActivity more = Host.tab(MoreActivity.class);
		try {
			// The switch is slid back in finally, because the boots below need it on to set their
			// alarm.
			slide(more, false);
			boot(app, 12);
			assertNull(shadowOf(alarms(app)).getNextScheduledAlarm());
		} finally {
			slide(more, true);
		}
		boot(app, 21);
		assertTrue(shadowOf(alarms(app)).getNextScheduledAlarm() != null);
		// At 21h the notice never starts its request, checked by searching all live threads for an
		// ImageNoticeThread. Idling then shows that no notification was queued either.
		assertFalse("no request at 21h", Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ImageNoticeThread));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notifications(app).getAllNotifications().isEmpty());

		// 19h lies in a window where the notice asks, so a notification must arrive.
		boot(app, 19);
		Host.waitFor("the evening notice", () -> !notifications(app).getAllNotifications().isEmpty());
	}

	/** Runs the update service the app asked for; returns its first progress notification. */
	private static Notification startUpdateService(Application app) {
		// getNextStartedService removes the intent, so each call handles the next service the app
		// asked for.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		// create() runs onCreate, and startCommand(0, 1) delivers the intent with no flags as
		// start id 1.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		return notifications(app).getAllNotifications().get(0);
	}

	/** Waits for the installer the update service starts and returns the file it opens. */
	private static File installed(Application app) {
		// The installer is started off the test thread, so the test waits until one is queued
		// before taking it.
		Host.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		return new File(install.getData().getPath());
	}

	/** The start as a user sees it: splash (shortcut prompt answered OK), main screen, Recent. */
	private static RecentActivity recent() {
		Host.toMain();
		RecentActivity recent = Host.tab(RecentActivity.class);
		recent.findViewById(R.id.img_title_left).performClick();
		return recent;
	}

	/**
	 * The device boots at the given hour (the clock's time zone is moved so that it is that hour
	 * now): the boot broadcast reaches the app, and the service it starts runs.
	 */
	private static NewImageNotifyService boot(Application app, int hour) {
		TimeZone zone = TimeZone.getDefault();
		// floorMod gives the offset in [0, 24h) that puts local time exactly on the hour now.
		// Example: at 10:30 UTC with hour 8, 8h − 10.5h = −2.5h, which becomes 21.5h.
		long offset = Math.floorMod(hour * 3600_000L - System.currentTimeMillis(), 86400_000L);
		// Offsets over 14h are moved down a day to stay in a real zone range. In the example,
		// 21.5h becomes −2.5h, and 10:30 − 2:30 = 8:00.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 14 * 3600_000L ? offset - 86400_000L : offset), "boot"));
		try {
			// The check fails only if the clock crosses into the next hour between the offset
			// being worked out and this line.
			assertEquals(hour, new GregorianCalendar().get(Calendar.HOUR_OF_DAY));
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			// Idling lets the boot receiver run and start the service before its intent is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedService();
			assertEquals(NewImageNotifyService.class.getName(), intent.getComponent().getClassName());
			return Robolectric.buildService(NewImageNotifyService.class, intent).create().startCommand(0, 1).get();
		} finally {
			// The default zone is restored even when a check fails, so later tests see the real
			// clock.
			TimeZone.setDefault(zone);
		}
	}

	/** Slides More's new-image switch to one end, as a finger would. */
	private static void slide(MoreActivity more, boolean on) {
		View button = more.findViewById(R.id.checkbox_notify);
		// On touches one pixel inside the right edge of split_left's width; off touches x = 1 at
		// the left. Down and up at the same point act as a tap at that end.
		float x = on ? BitmapFactory.decodeResource(more.getResources(), R.drawable.split_left).getWidth() - 1 : 1;
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications(Application app) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static AlarmManager alarms(Application app) {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}
}
