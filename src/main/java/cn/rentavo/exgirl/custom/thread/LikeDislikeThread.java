/*
 * Chooses between the like and dislike calls by type. Both take the same client, image and user.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;

/** Type 1 likes the image (posts 16 with the LikeBean), 2 dislikes it (26, DislikeBean); 8/10 on failure. */
public class LikeDislikeThread extends ApiThread {
	private int type;
	private String clientSn;
	private int imageId;
	private String userId;

	public LikeDislikeThread(int type, Context context, Handler handler, String clientSn, int imageId, String userId) {
		super(handler, 8, 10);
		this.type = type;
		this.clientSn = clientSn;
		this.imageId = imageId;
		this.userId = userId;
	}

	@Override
	protected void request() throws IOException, HttpException {
		// Any type other than 1 is treated as a dislike.
		if (type == 1)
			post(16, ShareApi.likeImage(clientSn, imageId, userId));
		else
			post(26, ShareApi.dislikeImage(clientSn, imageId, userId));
	}
}
