// Stand-in for the WeChat SDK's send-message request: transaction, message and scene
// (0 session, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class c {
	public String a;
	public WXMediaMessage b_3;
	public int c;
}
