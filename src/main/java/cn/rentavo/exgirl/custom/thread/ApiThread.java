/*
 * Subclasses keep their arguments in the constructor, and start() runs request() on the new
 * thread. Whatever request posts, and the failure codes from run(), all arrive on the handler's
 * thread. run() turns exceptions into empty messages with the two codes given at construction.
 */
package cn.rentavo.exgirl.custom.thread;

import android.os.Handler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;

import rentavo.image.sdk.http.ServerException;

/**
 * Base of the worker threads: request() makes one ShareApi call off the UI thread and posts its
 * reply; a timeout posts timeoutWhat, any other network or server failure errorWhat.
 */
public abstract class ApiThread extends Thread {
	protected final Handler handler;
	private final int timeoutWhat;
	private final int errorWhat;

	protected ApiThread(Handler handler, int timeoutWhat, int errorWhat) {
		this.handler = handler;
		this.timeoutWhat = timeoutWhat;
		this.errorWhat = errorWhat;
	}

	protected abstract void request() throws IOException, HttpException;

	/**
	 * Sends an obj-only message. Subclasses that need arg1 build the message themselves.
	 */
	protected final void post(int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}

	@Override
	public void run() {
		try {
			request();
		} catch (SocketTimeoutException | ConnectTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(timeoutWhat);
		} catch (IOException | HttpException | ServerException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(errorWhat);
		}
	}
}
