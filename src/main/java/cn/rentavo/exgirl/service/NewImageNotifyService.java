/*
 * Runs a periodic check through ImageNoticeThread and posts a notification when the result reports
 * success. Each start re-arms an alarm that starts the service again two hours later. If no check
 * is running and the app name and channel are known, it launches the thread inside the 7–9 and
 * 19–21 hour windows. The thread's result returns as message 16 through NewImageNotifyHandler into
 * handleNotifyMessage. Each start ends with stopSelf, so state that must outlast a run is kept in
 * static fields.
 */
package cn.rentavo.exgirl.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.ImageNoticeThread;
import cn.rentavo.exgirl.custom.ui.UiHelper;

import java.util.GregorianCalendar;

import rentavo.image.sdk.bean.BaseBean;

public class NewImageNotifyService extends Service {
	private Handler handler;
	private NotificationManager notificationManager;
	private boolean destroyed = false;
	/**
	 * Static so it survives the service being stopped and recreated within one process; it holds
	 * the time of the last start that found the network available.
	 */
	private static long lastNotifyTime = 0;
	/**
	 * Set while ImageNoticeThread runs so a later start cannot launch a second one; only message
	 * 16 clears it.
	 */
	private boolean checking = false;
	private static String appName = null;
	private static String channel = null;
	private static String deviceId = null;
	private static int imageId = 0;
	/**
	 * When false, no alarm is re-armed, but the check in checkAndNotify still runs for the current
	 * start.
	 */
	private static boolean enableNotify = true;

	/**
	 * Copies app name, channel, device id and image id from AppData into the static fields each
	 * time the service object is constructed; imageId is later passed to the check thread.
	 */
	public NewImageNotifyService() {
		appName = AppData.getInstance(this).getAppName();
		channel = AppData.getInstance(this).getChannel();
		deviceId = AppData.getInstance(this).getImei();
		imageId = AppData.getInstance(this).getImageId();
		Log.i("NewImageNotifyService", "NewImageNotifyService " + " mAppName: " + appName + " mChannel: " + channel
				+ " mDeviceId: " + deviceId + " mImageId: " + imageId);
	}

	/**
	 * Runs on the main thread via NewImageNotifyHandler. Only a success reply replaces the
	 * notification under the fixed id, so repeated successes still show one entry. Messages 8 and
	 * 10 only show toasts and leave checking unchanged.
	 */
	final void handleNotifyMessage(Message message) {
		switch (message.what) {
		case 16:
			if (message != null) {
				BaseBean baseBean = (BaseBean) message.obj;
				if (baseBean.getMessage().equalsIgnoreCase("success")) {
					notificationManager.cancel(R.id.ssl_notify_update_number);
					String ticker = String.format(getString(R.string.app_notify_ticker), 100);
					Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.status_icon).setTicker(ticker).setWhen(System.currentTimeMillis());
					String title = getString(R.string.app_notify_title);
					String content = String.format(getString(R.string.app_notify_content), 100);
					Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
					intent.putExtra("from_notification", true);
					intent.setPackage(null);
					intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, 0);
					Notification notification = builder.setContentTitle(title).setContentText(content).setContentIntent(pendingintent).build();
					// Auto-cancel removes the notification once the user taps it.
					notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
					notificationManager.notify(R.id.ssl_notify_update_number, notification);
				}
				checking = false;
			}
			break;

		case 8:
			UiHelper.showToast(this, R.string.ss_error_network_timeout);
			break;

		case 10:
			UiHelper.showToast(this, R.string.ss_error_network_error);
			break;

		default:
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("NewImageNotifyService", "onCreate called.");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new NewImageNotifyHandler(this);

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("NewImageNotifyService", "onStart called.");
		checkAndNotify();
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("NewImageNotifyService", "onStartCommand called.");
		checkAndNotify();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Called on every start, in this order: re-arm the alarm, possibly start a check, then stop
	 * the service.
	 */
	private void checkAndNotify() {
		Log.i("NewImageNotifyService", "doStart called. mEnableNotify: " + enableNotify);
		if (enableNotify) {
			Log.i("NewImageNotifyService", "doSchedule called. context: " + this + " flag: false");
			GregorianCalendar cal = new GregorianCalendar();
			int year = cal.get(GregorianCalendar.YEAR);
			int month = cal.get(GregorianCalendar.MONTH);
			int day = cal.get(GregorianCalendar.DATE);
			Log.i("NewImageNotifyService", "doSchedule called. i: " + year + " j: " + month + " k: " + day);
			Intent intent = new Intent(this, NewImageNotifyService.class);
			PendingIntent pendingintent = PendingIntent.getService(this, 0, intent, 0);
			AlarmManager alarmmanager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Log.i("NewImageNotifyService", "doSchedule called. pendingintent: " + pendingintent + " alarmmanager: "
					+ alarmmanager);
			// Cancelling the same pending intent first keeps a single pending alarm across
			// repeated starts. RTC does not wake the device, so the alarm is delivered at the next
			// wake-up after the two hours pass.
			alarmmanager.cancel(pendingintent);
			alarmmanager.set(AlarmManager.RTC, System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS * 2, pendingintent);
		}

		Log.i("NewImageNotifyService", "doStart called. mChecking: " + checking + " mAppName: " + appName
				+ " mChannel: " + channel + " mDeviceId: " + deviceId);
		// A start before AppData supplied a non-empty app name and channel skips the check
		// entirely.
		if (!checking && appName != null && appName.length() != 0 && channel != null && channel.length() != 0) {
			GregorianCalendar cal = new GregorianCalendar();
			int hour = cal.get(GregorianCalendar.HOUR_OF_DAY);
			long now = System.currentTimeMillis();
			Log.i("NewImageNotifyService", "doStart called. mLastNotifyTime: " + lastNotifyTime + " l: " + now);
			// The stamp changes only when the network is up, so an offline start leaves it as it
			// was.
			if (now > lastNotifyTime) {
				if (UiHelper.isNetworkAvailable(this)) {
					Log.i("NewImageNotifyService", "doStart called. mLastNotifyTime: " + lastNotifyTime + " l: " + now);
					lastNotifyTime = now;
					// only request new images in the morning and evening time windows
					if ((hour >= 7 && hour < 9) || (hour >= 19 && hour < 21)) {
						checking = true;
						ImageNoticeThread thread = new ImageNoticeThread(handler, imageId);
						thread.start();
					}
				}
			}
		}

		// The alarm, not a running service, drives the next start; stopSelf runs unless onDestroy
		// has already been called.
		if (!destroyed) {
			stopSelf();
		}
	}

	/**
	 * Static switch read on the next start; turning it off does not cancel an alarm that is
	 * already set.
	 */
	public static void setEnableNotify(boolean enable) {
		enableNotify = enable;
	}

}
