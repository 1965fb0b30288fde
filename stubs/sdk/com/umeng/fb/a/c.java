// Stand-in for the Umeng feedback SDK's response: the HTTP status and the reply text.
package com.umeng.fb.a;

public class c {
	public final int a;
	public final String b;

	c(int status, String body) {
		a = status;
		b = body;
	}
}
