/*
 * Sends page views and click events through the shared GoogleAnalyticsTracker. startTracker starts
 * a session using AppData's Umeng app key as the tracker account, and the three track methods
 * build a path of the form "/android/<category>/<name>". Those three methods print and swallow any
 * exception, so failures never reach callers.
 */
package cn.rentavo.exgirl.util;

import android.content.Context;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.ui.UiHelper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class Analytics {
	private static final Object syncObject = new Object();
	private static String trackerAccount = null;
	private static String category = null;
	private static GoogleAnalyticsTracker tracker = null;
	public static void dispatchEvents()
	{
		getTracker().dispatch();
	}
	public static void startTracker(Context context) {
		trackerAccount = AppData.getInstance(context).getUmengAppKey();
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(trackerAccount, context);
		tracker.newSession();
	}
	public static void trackPageView(Context context, String page)
	{
		try
		{
			// getCategory falls back to "se_girl", so trackPageView(ctx, "home") sends
			// "/android/se_girl/home".
			getTracker().trackPageView("/android/" + getCategory() + "/" + page);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void trackClick(Context context, String actionName, int value)
	{
		try
		{
			String category = "/android/" + getCategory() + "/" + actionName;
			// The event action is "Clicks", the built path goes in the category slot, and the
			// label is "clicked" (or "clicked/<label>" below). value is passed through unchanged.
			getTracker().trackEvent("Clicks", category, "clicked", value);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void trackClickWithLabel(Context context, String actionName, String label, int value)
	{
		try
		{
			String category = "/android/" + getCategory() + "/" + actionName;
			getTracker().trackEvent("Clicks", category, "clicked/" + label, value);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static String getCategory()
	{
		if (UiHelper.isBlank(category))
			category = "se_girl";
		return category;
	}

	private static GoogleAnalyticsTracker getTracker()
	{
		if (tracker == null)
			tracker = GoogleAnalyticsTracker.getInstance();
		return tracker;
	}
}
