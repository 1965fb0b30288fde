/*
 * Carries the version, app type and channel into one findNewVersion call. The protected
 * constructor lets a subclass choose its failure code, while timeouts stay at 8.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/** Asks for a version newer than versionCode; posts 260 with the ClientReleaseBean, 8/10 on failure. */
public class ClientReleaseThread extends ApiThread {
	private int versionCode;
	private int appType;
	private String channel;

	/**
	 * Fixes the non-timeout failure code at 10; the context is not kept.
	 */
	public ClientReleaseThread(Context context, Handler handler, int versionCode, int appType, String channel) {
		this(handler, versionCode, appType, channel, 10);
	}

	/** errorWhat: the code posted for a failure other than a timeout. */
	protected ClientReleaseThread(Handler handler, int versionCode, int appType, String channel, int errorWhat) {
		super(handler, 8, errorWhat);
		this.versionCode = versionCode;
		this.appType = appType;
		this.channel = channel;
	}

	@Override
	protected void request() throws IOException, HttpException {
		// Channel goes first here, unlike the order of the constructor's parameters.
		post(260, ShareApi.findNewVersion(channel, versionCode, appType));
	}
}
