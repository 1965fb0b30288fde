/*
 * Started service that refuses binding, since onBind returns null. onStart and onStartCommand
 * defer entirely to the Service base behaviour, so the default restart policy of onStartCommand
 * applies.
 */
package cn.rentavo.exgirl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotifyService extends Service {
	private static boolean enableNotify = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		getSystemService(Context.NOTIFICATION_SERVICE);
		new NotifyHandler(this);
		super.onCreate();
	}

	final void checkNotify() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
