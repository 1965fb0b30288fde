/*
 * Takes the feedback text and contact from the caller and the device identifiers from AppData,
 * then sends them all in one submitFeedback call on the worker thread.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import cn.rentavo.exgirl.appdata.AppData;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/** Sends the feedback with the phone's imei/imsi; posts 6 with the BaseBean, 8/10 on failure. */
public class FeedbackThread extends ApiThread {
	private String content;
	private String contact;
	private int versionCode;
	private int appType;
	private String imei;
	private String imsi;

	public FeedbackThread(Context context, Handler handler, String content, String contact, int versionCode, int appType) {
		super(handler, 8, 10);
		this.content = content;
		this.contact = contact;
		this.versionCode = versionCode;
		this.appType = appType;
		// Read in the constructor on the creating thread, so the worker never touches the context.
		imei = AppData.getInstance(context).getImei();
		imsi = AppData.getInstance(context).getImsi();
	}

	@Override
	protected void request() throws IOException, HttpException {
		// contact goes last in this call, unlike the constructor's order.
		post(6, ShareApi.submitFeedback(content, versionCode, appType, imei, imsi, contact));
	}
}
