/*
 * Keeps only the client id, tag and image id; sort, maxNum and the context are dropped in the
 * constructor.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/**
 * Loads the batch of images older than imageId (0: from the newest) and posts 6 with the PageBean;
 * 11 timeout, 12 network error (Recent's notice codes). The service takes no sort or count.
 */
public class ImageSearchThread extends ApiThread {
	private String clientId;
	private String tag;
	private int imageId;

	public ImageSearchThread(Context context, Handler handler, String clientId, String tag, String sort, int imageId, int maxNum) {
		super(handler, 11, 12);
		this.clientId = clientId;
		this.tag = tag;
		this.imageId = imageId;
	}

	@Override
	protected void request() throws IOException, HttpException {
		// The tag comes first and the client id second, the reverse of the constructor's order;
		// the last argument is fixed at 0.
		post(6, ShareApi.fetchNewImages(tag, clientId, null, imageId, 0));
	}
}
