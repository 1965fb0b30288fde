/*
 * Only lastTimestamp is kept; pageKey and the context are dropped. One fetchRecommendedApps call
 * produces the reply that is posted.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/**
 * Fetches the recommended apps changed after lastTimestamp; posts 6 with the
 * ClientReleasePageBean, 8/10 on failure. The service takes no page key.
 */
public class ReleasePageThread extends ApiThread {
	private long lastTimestamp;

	public ReleasePageThread(Context context, Handler handler, String pageKey, long lastTimestamp) {
		super(handler, 8, 10);
		this.lastTimestamp = lastTimestamp;
	}

	@Override
	protected void request() throws IOException, HttpException {
		post(6, ShareApi.fetchRecommendedApps(lastTimestamp));
	}
}
