// Stand-in for the Umeng feedback SDK's request: the app key, JSON body and target url.
package com.umeng.fb.a;

import org.json.JSONObject;

public class b {
	final String a;
	final JSONObject b;
	final String c;

	public b(String appkey, JSONObject body, String url) {
		a = appkey;
		b = body;
		c = url;
	}
}
