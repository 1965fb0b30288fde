/*
 * Keeps seven device strings from the caller and passes them, in the same order, to
 * reportPhoneInfo on the worker thread. The context is not kept.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/** Reports the phone to the image service; posts 257 with the PhoneUserBean, 8/10 on failure. */
public class PhoneInfoThread extends ApiThread {
	private String imsi;
	private String imei;
	private String version;
	private String resolution;
	private String model;
	private String operator;
	private String channel;

	public PhoneInfoThread(Context context, Handler handler, String imsi, String imei, String version,
			String resolution, String model, String operator, String channel) {
		super(handler, 8, 10);
		this.imsi = imsi;
		this.imei = imei;
		this.version = version;
		this.resolution = resolution;
		this.model = model;
		this.operator = operator;
		this.channel = channel;
	}

	@Override
	protected void request() throws IOException, HttpException {
		// imsi comes before imei in both the constructor and this call, so swapping the arguments
		// at the call site would report them the wrong way round.
		post(257, ShareApi.reportPhoneInfo(imsi, imei, version, resolution, model, operator, channel));
	}
}
