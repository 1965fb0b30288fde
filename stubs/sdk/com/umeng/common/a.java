// Stand-in for the Umeng common SDK's logger.
package com.umeng.common;

import android.util.Log;

public class a {
	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.e(tag, msg);
	}
}
