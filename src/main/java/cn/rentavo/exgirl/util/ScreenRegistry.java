/*
 * Singleton list of activities, created on the first getInstance call. add prunes screens that are
 * already finishing and keeps a screen only once even if it is added twice. finishAll finishes
 * every screen still live and then empties the list.
 */
package cn.rentavo.exgirl.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's screen registry: add(Activity) remembers each screen, finishAll() finishes them all
 * and forgets them.
 */
public class ScreenRegistry {
	private static ScreenRegistry instance;
	private final List<Activity> screens = new ArrayList<Activity>();

	public static synchronized ScreenRegistry getInstance() {
		if (instance == null) instance = new ScreenRegistry();
		return instance;
	}

	/** Remembers the screen; screens already finishing are dropped. */
	public synchronized void add(Activity activity) {
		// Iterator.remove is required here, because removing from the list inside a for-each loop
		// would throw ConcurrentModificationException.
		for (Iterator<Activity> it = screens.iterator(); it.hasNext();)
			if (it.next().isFinishing()) it.remove();
		if (!screens.contains(activity)) screens.add(activity);
	}

	/** Finishes every remembered screen and forgets them. */
	public synchronized void finishAll() {
		for (Activity activity : screens)
			if (!activity.isFinishing()) activity.finish();
		screens.clear();
	}
}
