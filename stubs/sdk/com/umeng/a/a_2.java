// Stand-in for the Umeng analytics SDK's event recorder: logs sessions and events, never throws.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class a_2 {
	private static final String TAG = "UmengAnalytics";

	/** Session paused. */
	public static void a(Context context) {
		Log.i(TAG, "pause " + context);
	}

	/** Session resumed. */
	public static void b(Context context) {
		Log.i(TAG, "resume " + context);
	}

	public static void a(Context context, String event) {
		Log.i(TAG, "event " + event);
	}

	public static void a(Context context, String event, String label) {
		Log.i(TAG, "event " + event + " label " + label);
	}

	public static void a(Context context, String event, HashMap<String, String> map) {
		Log.i(TAG, "event " + event + " " + map);
	}
}
