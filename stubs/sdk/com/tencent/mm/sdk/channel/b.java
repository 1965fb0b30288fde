// Stand-in for the WeChat SDK's channel holder: a() gives the instance, b() releases it.
package com.tencent.mm.sdk.channel;

import android.util.Log;

public class b {
	private static b instance;

	public static synchronized b a() {
		if (instance == null) instance = new b();
		return instance;
	}

	public void b() {
		synchronized (b.class) {
			if (instance == this) instance = null;
		}
		Log.i("WXChannel", "released");
	}
}
