// Stand-in for the WeChat SDK's API factory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class d {
	/** An API handle for appId; check is not used by this stand-in. */
	public static b a(Context context, String appId, boolean check) {
		return new b(context, appId);
	}
}
