// Stand-in for the WeChat SDK's channel holder: getInstance() gives the instance, release()
// releases it.
package com.tencent.mm.sdk.channel;

import android.util.Log;

public class b {
	private static b instance;

	public static synchronized b getInstance() {
		if (instance == null) instance = new b();
		return instance;
	}

	public void release() {
		synchronized (b.class) {
			if (instance == this) instance = null;
		}
		Log.i("WXChannel", "released");
	}
}
