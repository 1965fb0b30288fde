/*
 * Two constructor families match the two request types. The first sets only the paging fields and
 * the others only the comment fields, and request picks the path by type. A type that doesn't
 * match its constructor reads fields left at 0 or null. clientSn and the context are not kept.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import cn.rentavo.exgirl.util.SharePlatform;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;
import rentavo.image.sdk.bean.Comment;
import rentavo.image.sdk.bean.PageBean;

/**
 * Type 1 loads the image's comments (posts 6, obj the list, arg1 the total); type 2 adds one as
 * the given user or platform account (posts 13 with the new list). 8/10 on failure.
 */
public class CommentListThread extends ApiThread {
	private int type;
	private int imageId;
	private int commentId;
	/**
	 * Used only by type 1, and stays 0 unless the paging constructor set it.
	 */
	private int isGreater;
	private String content;
	private String nick;
	private String avatar;
	private String userId;
	private String userType;

	public CommentListThread(int type, Context context, Handler handler, String clientSn, int imageId, int commentId, int isGreater) {
		super(handler, 8, 10);
		this.type = type;
		this.imageId = imageId;
		this.commentId = commentId;
		this.isGreater = isGreater;
	}

	public CommentListThread(int type, Context context, Handler handler, String clientSn, int imageId, String content,
			String nick, String avatar, String userId, String userType) {
		super(handler, 8, 10);
		this.type = type;
		this.imageId = imageId;
		this.content = content;
		this.nick = nick;
		this.avatar = avatar;
		this.userId = userId;
		this.userType = userType;
	}

	/** The account's platform code is its user type. */
	public CommentListThread(int type, Context context, Handler handler, String clientSn, int imageId, String content,
			SharePlatform account) {
		// account must be non-null. Its fields are read here, before the thread runs, so later
		// changes to the account are not seen.
		this(type, context, handler, clientSn, imageId, content, account.nickname, account.avatar, account.userId, account.code);
	}

	@Override
	protected void request() throws IOException, HttpException {
		if (type == 1) {
			PageBean<Comment> page = ShareApi.fetchComments(imageId, commentId, isGreater);
			// The total goes in arg1 and the list in obj, so the page bean itself never reaches
			// the handler.
			handler.obtainMessage(6, page.getTotalNum(), 0, page.getData()).sendToTarget();
		} else {
			// addComment takes userId before nick and avatar, unlike the constructor's order.
			post(13, ShareApi.addComment(imageId, content, userId, nick, avatar, userType).getData());
		}
	}
}
