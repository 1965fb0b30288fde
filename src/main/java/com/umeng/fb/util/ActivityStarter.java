/*
 * Static helpers that start SendFeedback, FeedbackConversations and FeedbackConversation from the
 * given context. The one-argument send entry, the list entry and the detail entry store the first
 * Context they see in userContext. openDetailActivity also passes its context to
 * FeedbackConversation.setUserContext before starting the screen.
 */
package com.umeng.fb.util;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.e;
import com.umeng.fb.f;
import com.umeng.fb.ui.FeedbackConversation;
import com.umeng.fb.ui.FeedbackConversations;
import com.umeng.fb.ui.SendFeedback;

import java.util.Map;

/**
 * Static entry points to the feedback screens. Every start sets FLAG_ACTIVITY_REORDER_TO_FRONT, so
 * a running screen is brought forward instead of being stacked again.
 */
public final class ActivityStarter {
	/**
	 * 首次进入时保存的Context
	 */
	private static Context userContext = null;
	/**
	 * 从反馈列表界面进入时保存的Context
	 */
	public static Context lastContext = null;
	/**
	 * Public and static, so any caller may replace these maps. Both start null.
	 */
	public static Map<String, String> contactMap = null;
	public static Map<String, String> remarkMap = null;
	/**
	 * Starts false, and nothing in this class changes it.
	 */
	public static boolean useGoBackButton = false;

	/**
	 * 用户进入反馈界面的入口
	 * @param context
	 */
	public static void openSendFeedbackActivity(Context context) {
		// Only the first Context ever passed is kept in userContext. A later call stores its context
		// in lastContext, and only when it is a FeedbackConversations screen.
		if (userContext == null) {
			userContext = context;
		} else if (context instanceof FeedbackConversations) {
			lastContext = context;
		}
		openSendFeedbackActivity(context, null);
	}

	/**
	 * 用户进入反馈消息界面
	 * @param context
	 * @param fb 新的反馈信息
	 */
	public static void openSendFeedbackActivity(Context context, e fb) {
		// This overload never touches userContext or lastContext, so a caller that reaches it
		// directly leaves both unchanged.
		Intent intent = new Intent(context, SendFeedback.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The id extra is added only when fb.a equals f.PureFail. A null fb opens SendFeedback
		// without an id.
		if (fb != null && fb.a == f.PureFail) {
			intent.putExtra("feedback_id", fb.b);
		}
		
		context.startActivity(intent);
	}

	/**
	 * 进入反馈回复列表界面
	 * @param context
	 */
	public static void openFeedbackListActivity(Context context) {
		// Unlike openSendFeedbackActivity, this entry never sets lastContext.
		if (userContext == null) {
			userContext = context;
		}
		Intent intent = new Intent(context, FeedbackConversations.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	/**
	 * 进入反馈回复界面
	 * @param context
	 * @param feedback
	 */
	public static void openDetailActivity(Context context,
			e feedback) {
		if (userContext == null) {
			userContext = context;
		}
		// The conversation screen gets this context through a static setter before it starts.
		FeedbackConversation.setUserContext(context);

		Intent intent = new Intent(context, FeedbackConversation.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// feedback must not be null, because its id is read without a check.
		intent.putExtra("feedback_id", feedback.b);
		context.startActivity(intent);
	}
}
