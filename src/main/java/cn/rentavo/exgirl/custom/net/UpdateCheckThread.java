/*
 * Reuses ClientReleaseThread's request unchanged; only the failure code passed to the parent
 * differs, and the context argument is not kept.
 */
package cn.rentavo.exgirl.custom.net;

import android.content.Context;
import android.os.Handler;

import cn.rentavo.exgirl.custom.thread.ClientReleaseThread;

/**
 * More's update check: posts 260 with the ClientReleaseBean. Every failure posts 8, the code on
 * which More closes its checking dialog.
 */
public class UpdateCheckThread extends ClientReleaseThread {
	public UpdateCheckThread(Context context, Handler handler, int versionCode, int appType, String channel) {
		super(handler, versionCode, appType, channel, 8);
	}
}
