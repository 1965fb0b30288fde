// Stand-in for the WeChat SDK's media message: title, description, thumbnail and media object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public int sdkVer;
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
