package cn.rentavo.exgirl.custom.net;

import android.content.Context;
import android.os.Handler;

import cn.rentavo.exgirl.custom.thread.ApiThread;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/**
 * More's update check: posts 260 with the ClientReleaseBean. Every failure posts 8, the code on
 * which More closes its checking dialog.
 */
public class UpdateCheckThread extends ApiThread {
	private int versionCode;
	private int appType;
	private String channel;

	public UpdateCheckThread(Context context, Handler handler, int versionCode, int appType, String channel) {
		super(handler, 8, 8);
		this.versionCode = versionCode;
		this.appType = appType;
		this.channel = channel;
	}

	@Override
	protected void request() throws IOException, HttpException {
		post(260, ShareApi.findNewVersion(channel, versionCode, appType));
	}
}
