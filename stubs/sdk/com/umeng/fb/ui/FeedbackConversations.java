// Stand-in for the Umeng feedback SDK's list of feedback threads: a plain activity.
package com.umeng.fb.ui;

import android.app.Activity;

public class FeedbackConversations extends Activity {
}
