// Stand-in for the WeChat SDK's web page media object.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXWebpageObject {
	public String webpageUrl;

	/** Writes the page url into the bundle. */
	public void serialize(Bundle bundle) {
		bundle.putString("webpageUrl", webpageUrl);
	}
}
