/*
 * An ApiThread worker that switches on type between a token fetch and a platform logout. Failures
 * are turned into messages by the base class.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import cn.rentavo.exgirl.util.PlatformRegistry;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/**
 * Type 1 fetches the client's platform tokens (posts 36 with the PageBean); type 2 logs the
 * platform of code out (posts 46 with the BaseBean, arg1 the platform's index + 1). 8/10 on failure.
 */
public class AccessTokenThread extends ApiThread {
	private int type;
	private String clientSn;
	private String code;

	public AccessTokenThread(int type, Context context, Handler handler, String clientSn) {
		this(type, context, handler, clientSn, null);
	}

	public AccessTokenThread(int type, Context context, Handler handler, String clientSn, String code) {
		super(handler, 8, 10);
		this.type = type;
		this.clientSn = clientSn;
		this.code = code;
	}

	@Override
	protected void request() throws IOException, HttpException {
		if (type == 1) {
			post(36, ShareApi.fetchAccessTokens(clientSn));
		} else {
			// indexOf gives -1 for an unknown or null code, so arg1 becomes 0. The code at index 0
			// gives arg1 1, so 0 always means "not found".
			int index = Arrays.asList(PlatformRegistry.sPlatformCodes).indexOf(code);
			handler.obtainMessage(46, index + 1, 0, ShareApi.logout(clientSn, code)).sendToTarget();
		}
	}
}
