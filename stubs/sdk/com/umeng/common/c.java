// Stand-in for the Umeng common SDK's resource lookup: resource ids by name in the app's package.
package com.umeng.common;

import android.content.Context;

public class c {
	private final Context context;

	private c(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static c a(Context context) {
		return new c(context);
	}

	private int id(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** id resource */
	public int a(String name) {
		return id(name, "id");
	}

	/** layout resource */
	public int c(String name) {
		return id(name, "layout");
	}

	/** array resource */
	public int e(String name) {
		return id(name, "array");
	}
}
