// Stand-in for the WeChat SDK's message channel, used by the app as its screen registry:
// a(Activity) remembers each screen, b() finishes them all and forgets them.
package com.tencent.mm.sdk.channel;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MMessage {
	private static MMessage instance;
	private final List<Activity> screens = new ArrayList<Activity>();

	public static synchronized MMessage a() {
		if (instance == null) instance = new MMessage();
		return instance;
	}

	/** Remembers the screen; screens already finishing are dropped. */
	public synchronized void a(Activity activity) {
		for (Iterator<Activity> it = screens.iterator(); it.hasNext();)
			if (it.next().isFinishing()) it.remove();
		if (!screens.contains(activity)) screens.add(activity);
	}

	/** Finishes every remembered screen and forgets them. */
	public synchronized void b() {
		for (Activity activity : screens)
			if (!activity.isFinishing()) activity.finish();
		screens.clear();
	}
}
