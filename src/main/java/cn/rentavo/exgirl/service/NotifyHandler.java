/*
 * Handler that calls NotifyService.checkNotify for every message, whatever its what value, on its
 * creating thread's looper.
 */
package cn.rentavo.exgirl.service;

import android.os.Handler;
import android.os.Message;

final class NotifyHandler extends Handler {
	private NotifyService service;

	NotifyHandler(NotifyService notifyService) {
		service = notifyService;
	}

	@Override
	public final void handleMessage(Message message) {
		service.checkNotify();
	}
}
