// Stand-in for the Umeng feedback SDK's settings: b allows the default Locale to be reported
// when the system configuration gives none.
package com.umeng.fb;

public class g {
	public static boolean b = true;
}
