/*
 * A single-call worker: the image id is the only input, and the service's reply is posted
 * unchanged.
 */
package cn.rentavo.exgirl.custom.thread;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/** Asks whether images newer than imageId exist; posts 16 with the BaseBean, 8/10 on failure. */
public class ImageNoticeThread extends ApiThread {
	private int imageId;

	public ImageNoticeThread(Handler handler, int imageId) {
		super(handler, 8, 10);
		this.imageId = imageId;
	}

	@Override
	protected void request() throws IOException, HttpException {
		post(16, ShareApi.fetchImageNotice(imageId));
	}
}
