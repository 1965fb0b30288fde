/*
 * Handler bound to the creating thread's looper that passes every message unchanged to
 * NewImageNotifyService.handleNotifyMessage, where all decisions are made.
 */
package cn.rentavo.exgirl.service;

import android.os.Handler;
import android.os.Message;

final class NewImageNotifyHandler extends Handler {
	private NewImageNotifyService service;

	NewImageNotifyHandler(NewImageNotifyService newImageNotifyService) {
		service = newImageNotifyService;
	}

	@Override
	public final void handleMessage(Message message) {
		service.handleNotifyMessage(message);
	}
}
