/*
 * Handler that passes every message to ShareDialog.handleShareMessage on the thread whose Looper
 * it was created on.
 */
package cn.rentavo.exgirl.custom.ui;

import android.os.Handler;
import android.os.Message;

final class ShareDialogHandler extends Handler {

	private ShareDialog dialog;

	ShareDialogHandler(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		dialog.handleShareMessage(msg);
	}

}
