/*
 * Drives the More tab and the feedback screen under Robolectric: each test gets the Application
 * from Host.device(), opens a screen, taps views, then reads back dialogs, toasts, started
 * intents, ConfigStore values and what StandIn recorded. The helpers follow a fixed order. click()
 * presses a dialog button and drains the main looper so the next dialog already exists. message()
 * asserts a dialog is still showing before reading its text. checkUpdate() waits until a newer
 * dialog replaces the progress one. StandIn.setFailing and setNewestVersion must be set before the
 * tap they affect and reset afterwards, or later requests in the same test change too.
 */
package cn.rentavo.exgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.service.UpdateService;
import cn.rentavo.exgirl.ui.FeedbackActivity;
import cn.rentavo.exgirl.ui.MoreActivity;
import cn.rentavo.exgirl.util.ConfigStore;
import standin.StandIn;

/** Jobs 17 (More) and 18 (feedback), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreFeedbackTest {
	@Test
	public void moreClearsCacheChecksUpdateOpensFeedbackAndSharesApp() throws Exception {
		Application app = Host.device();
		MoreActivity more = Host.tab(MoreActivity.class);
		assertEquals("V1.0 Build 1", text(more, R.id.release_info));

		// One file sits at the cache root and one in a subfolder, so the check after clearing
		// proves the clear also reaches nested folders.
		File cache = new File(AppData.getInstance(app).getCacheDir());
		new File(cache, "thumbs").mkdirs();
		assertTrue(new File(cache, "a.jpg").createNewFile() && new File(cache, "thumbs/b.jpg").createNewFile());
		more.findViewById(R.id.setting_clear).performClick();
		assertEquals("确定要清除缓存吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
		// The returned dialog is whatever is latest after the positive button's work ran on the
		// main looper, which here is the progress dialog.
		Dialog clearing = click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("正在清除缓存…", message(clearing));
		// The wait is on the progress dialog closing, not on the files; both files are checked
		// only after that.
		Host.waitFor("the clearing dialog to close", () -> !clearing.isShowing());
		assertFalse(new File(cache, "a.jpg").exists() || new File(cache, "thumbs/b.jpg").exists());

		more.findViewById(R.id.update).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		assertEquals("正在检查更新…", message(checking));
		// The wait compares by identity with the captured progress dialog, so it ends only once a
		// different dialog has been opened.
		Host.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != checking);
		assertFalse(checking.isShowing());
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本2.0：更多图片，更快加载。", message(update));
		click(update, DialogInterface.BUTTON_POSITIVE);
		// Confirming the update starts UpdateService rather than an activity, with the download
		// address in the "url" extra built from StandIn.BASE.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(StandIn.BASE + "/download/exgirl-2.apk", service.getStringExtra("url"));

		more.findViewById(R.id.feedback).performClick();
		Host.next(more, FeedbackActivity.class);

		more.findViewById(R.id.share).performClick();
		// Sharing goes through a chooser, so the ACTION_SEND intent and its text are read from
		// inside EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(more.getString(R.string.recommendation), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void updateCheckSaysNoUpdateServerErrorOrOfflineAndIgnoresQuickRepeats() throws Exception {
		Application app = Host.device();
		// Newest version 1 matches the running build, so the check reports that no update exists.
		StandIn.setNewestVersion(1);
		assertEquals("当前已是最新版本", checkUpdate());
		StandIn.setFailing(true);
		assertEquals("网络不给力，请稍后再试", checkUpdate());
		// Failing is switched off again before the taps that follow, which expect normal replies.
		StandIn.setFailing(false);

		MoreActivity more = Host.tab(MoreActivity.class);
		more.findViewById(R.id.update).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		// A second tap right after the first must not open a new dialog; assertSame checks
		// identity, not equal text.
		more.findViewById(R.id.update).performClick();
		assertSame("a second tap within a second is ignored", checking, ShadowDialog.getLatestDialog());
		// The first check is allowed to finish before the network is removed.
		Host.waitFor("the check", () -> !checking.isShowing());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the tap shows the offline alert at once, so no progress dialog is
		// awaited.
		shadowOf(cm).setActiveNetworkInfo(null);
		Host.tab(MoreActivity.class).findViewById(R.id.update).performClick();
		assertEquals("当前网络不可用，请检查网络设置", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void notifySwitchIsStoredAndShownWhenMoreOpensAgain() throws Exception {
		Application app = Host.device();
		// Each slide uses a newly opened More, so switching on must work from the state the
		// earlier slide stored.
		slide(Host.tab(MoreActivity.class), false);
		assertFalse(ConfigStore.getInstance(app).getBoolean("newimg_notify"));
		slide(Host.tab(MoreActivity.class), true);
		assertTrue("switching on a reopened More stores it", ConfigStore.getInstance(app).getBoolean("newimg_notify"));
	}

	@Test
	public void feedbackFromMoreIsSentAndClearedEmptyTextToasts() throws Exception {
		Host.device();
		MoreActivity more = Host.tab(MoreActivity.class);
		more.findViewById(R.id.feedback).performClick();
		FeedbackActivity feedback = Host.next(more, FeedbackActivity.class);
		EditText content = feedback.findViewById(R.id.txt_context);
		EditText contact = feedback.findViewById(R.id.txt_contact);

		// Only the contact field is filled, so the send is refused with a toast and nothing
		// reaches StandIn.
		contact.setText("qq 12345");
		feedback.findViewById(R.id.btn_title_right).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		String[] texts = { "图片加载有点慢", "希望增加壁纸分类" };
		for (int i = 0; i < texts.length; i++) {
			content.setText(texts[i]);
			// Toasts are reset before each send so the wait below can only be ended by this send's
			// toast.
			ShadowToast.reset();
			feedback.findViewById(R.id.btn_title_right).performClick();
			Host.waitFor("the feedback toast", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("反馈已发送，谢谢！", ShadowToast.getTextOfLatestToast());
			assertEquals("", content.getText().toString());
			assertEquals("", contact.getText().toString());
		}
		// StandIn keeps the two texts in sending order, and the refused empty attempt is absent.
		assertEquals(java.util.Arrays.asList(texts), StandIn.feedback());
	}

	@Test
	public void feedbackIsCutTo512AndAServerErrorKeepsTheText() throws Exception {
		Host.device();
		FeedbackActivity feedback = Host.tab(FeedbackActivity.class);
		EditText content = feedback.findViewById(R.id.txt_context);
		// 600 characters are typed, and only the first 512 arrive at StandIn.
		content.setText("长".repeat(600));
		ShadowToast.reset();
		feedback.findViewById(R.id.btn_title_right).performClick();
		Host.waitFor("the feedback toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("长".repeat(512), StandIn.feedback().get(0));

		// With failing on, the send shows the error toast, the typed text stays in the field and
		// StandIn still holds one entry.
		StandIn.setFailing(true);
		content.setText("再试一次");
		ShadowToast.reset();
		feedback.findViewById(R.id.btn_title_right).performClick();
		Host.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("再试一次", content.getText().toString());
		assertEquals(1, StandIn.feedback().size());
	}

	/** Taps Check update on a fresh More and returns the message of the dialog that follows. */
	private static String checkUpdate() {
		Host.tab(MoreActivity.class).findViewById(R.id.update).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		// The old progress dialog must also be closed before the new dialog's message is returned.
		Host.waitFor("the update check", () -> ShadowDialog.getLatestDialog() != checking);
		assertFalse(checking.isShowing());
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Slides More's new-image switch to one end, as a finger would. */
	private static void slide(MoreActivity more, boolean on) {
		View button = more.findViewById(R.id.checkbox_notify);
		// The switch's width is taken from the decoded split_left bitmap; for a width of 100, on
		// gives x = 99 and off gives x = 1.
		int width = BitmapFactory.decodeResource(more.getResources(), R.drawable.split_left).getWidth();
		float x = on ? width - 1 : 1;
		// A down and an up at the same point, with no move events between them.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
	}

	private static Dialog click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Running posted main-thread work lets the button's result open its dialog before the
		// latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		// Asserting isShowing first makes reading a dismissed dialog fail instead of returning
		// stale text.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
