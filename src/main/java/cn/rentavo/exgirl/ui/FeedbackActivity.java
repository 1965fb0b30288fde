/*
 * Collects feedback text and an optional contact string, cuts the text to 512 characters, and
 * hands both to a FeedbackThread together with the handler and the version code and app type read
 * from AppData. sendFeedback starts that thread, and handleMessage turns codes 10, 8 and 6 into
 * toasts, clearing both fields on a "success" reply. onCreate must run first, since it sets the
 * context, handler, input fields and the two AppData values the thread is built from.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.FeedbackThread;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.UiHelper;

import com.umeng.analytics.MobclickAgent;

import rentavo.image.sdk.bean.BaseBean;

public class FeedbackActivity extends Activity {

	Context context;
	Handler handler;
	int versionCode;
	int appType;
	// 控件
	EditText contentEdit;
	EditText contactEdit;
	// 变量
	String content;
	String contact;
	private CustomTitleBar titleBar;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
	}

	/**
	 * 初始化界面，设置listener
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.feedback);

		// context is assigned before the AppData lookups because they and every later toast use
		// this.context.
		this.context = this;
		contentEdit = (EditText) findViewById(R.id.txt_context);
		contactEdit = (EditText) findViewById(R.id.txt_contact);
		this.versionCode = AppData.getInstance(this.context).getVersionCode();
		this.appType = AppData.getInstance(this.context).getAppType();
		// 句柄
		handler = new FeedbackHandler(this);
		// 加载自定义标题栏
		this.titleBar = (CustomTitleBar) findViewById(R.id.feedback_title);
		// The null check lets the screen load with no title bar, though then it has no back or
		// send buttons.
		if (this.titleBar != null) {
			this.titleBar.setMode(2);
			this.titleBar.setTitleLabel(R.string.title_feedback);
			this.titleBar.setButton(-3,
					R.string.label_back, new FeedbackCloseListener(this));
			this.titleBar.setButton(-2,
					R.string.label_ss_send, new FeedbackClickListener(this));
		}
	}

	/**
	 * 读取输入内容并发送反馈
	 */
	final void sendFeedback() {
		this.content = contentEdit.getText().toString();
		this.contact = contactEdit.getText().toString();
		// Empty content only shows a toast and starts no thread; an empty contact string is still
		// sent.
		if (this.content.length() <= 0) {
			// 提示
			Toast.makeText(this.context, R.string.ss_feedback_context,
					Toast.LENGTH_SHORT).show();
		} else {
			// 内容最多512个字符
			if (this.content.length() > 512) {
				// For example, 600 typed characters send the first 512; 512 or fewer are sent
				// unchanged.
				this.content = this.content.substring(0, 512);
			}
			new FeedbackThread(this.context, this.handler, this.content,
					this.contact, this.versionCode, this.appType).start();
		}
	}

	/**
	 * Codes other than 10, 8 and 6 are ignored.
	 */
	final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10: // 网络出错
			// 提示
			UiHelper.showToast(this.context, R.string.ss_error_network_error);
			break;
		case 8: // 网络超时
			// 提示
			UiHelper.showToast(this.context, R.string.ss_error_network_timeout);
			break;
		case 6: // 发送成功
			// msg.obj is cast to BaseBean, so code 6 must carry one; a message other than
			// "success" (any case) shows nothing and keeps the typed text.
			BaseBean base = (BaseBean) msg.obj;
			// 解析返回结果
			if (base.getMessage().equalsIgnoreCase("success")) {
				contentEdit.setText("");
				contactEdit.setText("");
				// 提示
				Toast.makeText(this.context, R.string.feedback_ok,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
