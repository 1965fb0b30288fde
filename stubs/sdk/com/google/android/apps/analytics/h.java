// Stand-in for the Google Analytics tracker: queues page views and events, logs them on dispatch.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class h {
	private static final String TAG = "GATracker";
	private static h instance;
	private final List<String> pending = new ArrayList<String>();
	private String account;

	public static synchronized h a() {
		if (instance == null) instance = new h();
		return instance;
	}

	/** Starts tracking for account. */
	public synchronized void a(String account, Context context) {
		this.account = account;
		Log.i(TAG, "start " + account);
	}

	/** Starts a new session. */
	public synchronized void b() {
		Log.i(TAG, "new session " + account);
	}

	/** Logs and drops the queued hits. */
	public synchronized void d() {
		for (String hit : pending) Log.i(TAG, "dispatch " + hit);
		pending.clear();
	}

	public synchronized void a(String page) {
		pending.add("page " + page);
	}

	public synchronized void a(String category, String action, String label, int value) {
		pending.add("event " + category + " " + action + " " + label + " " + value);
	}
}
