// Stand-in for the WeChat SDK's API handle: registers the app and hands send requests to the
// WeChat app (package com.tencent.mm) as an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class b {
	public static final String ACTION_SEND = "com.tencent.mm.sdk.openapi.SEND";
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	private Context context;
	private String appId;

	b(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** Registers appId; true when the WeChat app is installed. */
	public boolean a(String appId) {
		this.appId = appId;
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts WeChat with the request; false when detached or no WeChat activity takes it. */
	public boolean a(c req) {
		if (context == null || req == null || req.b_3 == null) return false;
		WXMediaMessage msg = req.b_3;
		Bundle extras = new Bundle();
		extras.putString("appId", appId);
		extras.putString("transaction", req.a);
		extras.putInt("scene", req.c);
		extras.putInt("sdkVer", msg.sdkVer);
		extras.putString("title", msg.title);
		extras.putString("description", msg.description);
		extras.putByteArray("thumbData", msg.thumbData);
		if (msg.mediaObject != null) msg.mediaObject.serialize(extras);
		Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE).putExtras(extras)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.w("WXApi", "WeChat not available: " + e);
			return false;
		}
	}

	/** Detaches the handle from its context. */
	public void a() {
		context = null;
	}
}
