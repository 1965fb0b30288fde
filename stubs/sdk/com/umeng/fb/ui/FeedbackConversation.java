// Stand-in for the Umeng feedback SDK's single feedback thread screen: a plain activity;
// setUserContext(ctx) remembers the screen that opens it.
package com.umeng.fb.ui;

import android.app.Activity;
import android.content.Context;

public class FeedbackConversation extends Activity {
	static Context userContext;

	public static void setUserContext(Context context) {
		userContext = context;
	}
}
