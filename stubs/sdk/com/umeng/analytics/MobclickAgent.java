// Stand-in for the Umeng analytics SDK's session agent: logs pause/resume, never throws.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onPause(Context context) {
		Log.i("MobclickAgent", "pause " + context);
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "resume " + context);
	}
}
