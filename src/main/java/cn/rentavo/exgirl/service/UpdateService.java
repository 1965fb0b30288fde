/*
 * Downloads the file named by the start intent's url extra, shows its progress in a custom
 * notification, and hands the file to the installer when done. onStartCommand builds the
 * notification and UpdateHandler, then starts DownloadThread. That thread writes tempFile and
 * progress here and posts to the handler, which reads the notification fields back. The fields are
 * package-private for this sharing, and each new start replaces them all.
 */
package cn.rentavo.exgirl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.ui.LogoActivity;

import java.io.File;
import java.util.Random;

public class UpdateService extends Service {

	Notification notification;
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	UpdateHandler handler;
	int notifyId;
	String downUrl;
	private String appName;
	File tempFile = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private boolean cancelled = false;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the process was killed brings no intent, so nothing is left to download.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		appName = intent.getStringExtra("name");
		downUrl = intent.getStringExtra("url");
		Log.i("UpdateService", "onStartCommand: appName: " + appName + " downUrl: " + downUrl);
		Random random = new Random(System.currentTimeMillis());
		// A random id per start gives each download its own notification entry;
		// nextInt(Integer.MAX_VALUE) keeps it non-negative.
		notifyId = random.nextInt(Integer.MAX_VALUE);
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = appName;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;

		remoteViews = new RemoteViews(this.getPackageName(), R.layout.update);
		remoteViews.setTextViewText(R.id.appName, appName);
		notification.contentView = remoteViews;
		
	    Intent intent2 = new Intent(this, LogoActivity.class);
	    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent2, 0);

	    notification.contentIntent = pendingIntent;
		notificationManager.notify(notifyId, notification);

		// onStartCommand runs on the main thread, so Looper.myLooper is the main looper and
		// handler messages are processed there.
		handler = new UpdateHandler(this, Looper.myLooper(), this);
		// Draws the bar right away from the current progress, 0 for a fresh service, before any
		// bytes arrive.
		Message message = handler.obtainMessage(3, Integer.valueOf(0));
		handler.sendMessage(message);
		
		DownloadThread thread = new DownloadThread(this, downUrl);
		thread.start();
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Last percent reported, written by DownloadThread and read by UpdateHandler when it redraws
	 * the bar.
	 */
	int progress = 0;
	
}
