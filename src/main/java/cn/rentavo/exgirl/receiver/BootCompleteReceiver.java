/*
 * Starts NewImageNotifyService on any broadcast it receives and logs that start. It never checks
 * the intent's action, so every broadcast it is registered for triggers the service.
 */
package cn.rentavo.exgirl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.rentavo.exgirl.service.NewImageNotifyService;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, NewImageNotifyService.class);
		context.startService(service);
		Log.i("BootCompleteReceiver", "Boot Complete. Starting MsgPushService...");
	}

}
