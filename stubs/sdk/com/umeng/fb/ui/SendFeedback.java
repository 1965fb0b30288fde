// Stand-in for the Umeng feedback SDK's "send feedback" screen: a plain activity.
package com.umeng.fb.ui;

import android.app.Activity;

public class SendFeedback extends Activity {
}
