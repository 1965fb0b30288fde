// Stand-in for the Google Analytics tracker: queues page views and events, logs them on dispatch.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GATracker";
	private static GoogleAnalyticsTracker instance;
	private final List<String> pending = new ArrayList<String>();
	private String account;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) instance = new GoogleAnalyticsTracker();
		return instance;
	}

	/** Starts tracking for account. */
	public synchronized void start(String account, Context context) {
		this.account = account;
		Log.i(TAG, "start " + account);
	}

	/** Starts a new session. */
	public synchronized void newSession() {
		Log.i(TAG, "new session " + account);
	}

	/** Logs and drops the queued hits. */
	public synchronized void dispatch() {
		// Unlike the Google Analytics SDK, whose dispatch sends the queued hits to its servers,
		// this stub only logs each hit under GATracker and then clears the queue.
		for (String hit : pending) Log.i(TAG, "dispatch " + hit);
		pending.clear();
	}

	public synchronized void trackPageView(String page) {
		pending.add("page " + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		pending.add("event " + category + " " + action + " " + label + " " + value);
	}
}
