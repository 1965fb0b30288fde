/*
 * Picks the weekly or monthly hot-image call by type. Failures use codes 17 and 18 instead of the
 * usual 8 and 10, and the context is not kept.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/**
 * Hot images of one period: type 2 the week (posts 16), 3 the month (posts 26), with the PageBean;
 * 17 timeout, 18 network error (Hot's notice codes).
 */
public class ImagePageThread extends ApiThread {
	private int type;
	private String clientSn;
	private String category;

	public ImagePageThread(int type, Context context, Handler handler, String clientSn, String category) {
		super(handler, 17, 18);
		this.type = type;
		this.clientSn = clientSn;
		this.category = category;
	}

	@Override
	protected void request() throws IOException, HttpException {
		// Any type other than 2 takes the monthly call. Both calls pass null as the third
		// argument.
		if (type == 2)
			post(16, ShareApi.fetchWeeklyHotImages(category, clientSn, null));
		else
			post(26, ShareApi.fetchMonthlyHotImages(category, clientSn, null));
	}
}
