// Stand-in for the Umeng feedback SDK's feedback thread, read from its stored JSON array.
package com.umeng.fb;

import org.json.JSONArray;
import org.json.JSONObject;

public class e {
	/** PureFail when the thread holds only its first message and that failed; otherwise null. */
	public f a;
	/** The thread's feedback id. */
	public String b;
	private final JSONArray c;

	public e(JSONArray array) {
		c = array;
		JSONObject first = array.optJSONObject(0);
		b = first == null ? null : first.optString("feedback_id", null);
		if (array.length() == 1 && first != null && "fail".equals(first.optString("state")))
			a = f.PureFail;
	}

	/** Drops the reply at index. */
	public void b(int index) {
		c.remove(index);
	}
}
