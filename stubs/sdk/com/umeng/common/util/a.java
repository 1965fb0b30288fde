// Stand-in for the Umeng common SDK's text helpers: current date text and the empty check.
package com.umeng.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class a {
	/** Current time as "yyyy-MM-dd HH:mm:ss". */
	public static String a() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** True when s is null or empty. */
	public static boolean c(String s) {
		return s == null || s.length() == 0;
	}
}
