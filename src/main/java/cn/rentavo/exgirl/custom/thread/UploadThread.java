/*
 * Chooses one branch by SharePlatform.code. Each branch calls its own ShareApi method and judges
 * success from one field of the reply. That judgement picks 22 or 23, while the reply itself is
 * always the message object. A code matching none of the four constants returns without posting,
 * and timeouts and other failures come from the base class.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.SharePlatform;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;
import rentavo.image.sdk.bean.KaixinStatus;
import rentavo.image.sdk.bean.MessageConstants;
import rentavo.image.sdk.bean.QQStatus;
import rentavo.image.sdk.bean.RenrenStatus;
import rentavo.image.sdk.bean.SinaStatus;

/**
 * Shares text (with picUrl when given) to the platform with its access token. Posts 22 with the
 * platform's reply when it took the post, 23 when it refused it or on a network error, 24 on a
 * timeout.
 */
public class UploadThread extends ApiThread {
	private String text;
	private String picUrl;
	private SharePlatform platform;
	private String title;

	public UploadThread(Context context, Handler handler, String text, String picUrl, SharePlatform platform) {
		super(handler, 24, 23);
		this.text = text;
		this.picUrl = picUrl;
		this.platform = platform;
		// Renren blogs need a title
		title = context.getString(R.string.app_name);
	}

	@Override
	protected void request() throws IOException, HttpException {
		String token = platform.accessToken;
		Object reply;
		boolean done;
		if (MessageConstants.USER_TYPE_SINA.equals(platform.code)) {
			SinaStatus status;
			if (picUrl != null) {
				// the upload call returns the raw reply text
				Object body = ShareApi.uploadSinaStatusWithImage(token, text, "pic", picUrl);
				try {
					// The raw text is parsed here. Text that is not SinaStatus JSON gives a null
					// status, so the result is 23 with a null obj.
					status = new Gson().fromJson((String) body, SinaStatus.class);
				} catch (JsonParseException e) {
					status = null;
				}
			} else {
				status = ShareApi.postSinaStatus(token, text);
			}
			reply = status;
			// A status without an id counts as refused.
			done = status != null && status.getId() != null;
		} else if (MessageConstants.USER_TYPE_QQ.equals(platform.code)) {
			QQStatus status = picUrl != null
					? ShareApi.postQQStatusWithPic(MessageConstants.APP_KEY_QQ, platform.userId, token, text, picUrl)
					: ShareApi.postQQStatus(MessageConstants.APP_KEY_QQ, platform.userId, token, text);
			reply = status;
			// Only ret 0 is success. Any other value, e.g. 1, posts 23 with the reply, so the
			// handler can still read it.
			done = status != null && status.getRet() == 0;
		} else if (MessageConstants.USER_TYPE_RENREN.equals(platform.code)) {
			// One call serves both cases: picUrl is passed even when it is null.
			RenrenStatus status = ShareApi.postRenrenBlog(MessageConstants.SECRET_KEY_RENREN, token, title, text, picUrl);
			reply = status;
			// An id of 0 counts as refused.
			done = status != null && status.getId() != 0;
		} else if (MessageConstants.USER_TYPE_KAIXIN.equals(platform.code)) {
			KaixinStatus status = ShareApi.postKaixinRecord(MessageConstants.APP_KEY_KAIXIN, token, text, picUrl);
			reply = status;
			done = status != null && status.getRid() != null;
		} else {
			// An unknown platform code posts no message at all.
			return;
		}
		post(done ? 22 : 23, reply);
	}
}
