// Stand-in for the Umeng feedback SDK's thread state: PureFail marks a thread whose only
// message failed to send.
package com.umeng.fb;

public enum f {
	PureFail
}
