/*
 * Robolectric tests of the main tab screen: the radio buttons switch the TabHost and its icons,
 * Back on each tab raises the exit question, and the feedback starter calls open the feedback
 * screens. Each test reaches its screens through Host (toMain, tab, next, waitFor) and reads the
 * results from Robolectric's shadows. Two helpers do the shared checks. exitDialog() checks the
 * newest dialog. opened() checks the newest started intent, and Host.next moves on to that screen.
 */
package cn.rentavo.exgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import cn.rentavo.exgirl.ui.FavorActivity;
import cn.rentavo.exgirl.ui.HotActivity;
import cn.rentavo.exgirl.ui.MainActivity;
import cn.rentavo.exgirl.ui.MoreActivity;
import cn.rentavo.exgirl.ui.RecentActivity;
import rentavo.image.sdk.bean.Image;

/** Jobs 4, 21, 22: the main tabs, the exit, the feedback entry points. */
@RunWith(RobolectricTestRunner.class)
public class TabsExitTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.device();
	}

	/** Job 4: each radio button shows its tab and gives only itself the selected icon. */
	@Test
	public void tabButtonsShowTheirTabs() throws Exception {
		MainActivity main = Host.toMain();
		// The four arrays are parallel: index i gives one tab's button, its selected icon, its
		// unselected icon and its TabHost tag.
		int[] buttons = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3 };
		int[] on = { R.drawable.ic_tab_recent_w_on, R.drawable.ic_tab_hot_w_on, R.drawable.ic_tab_favor_w_on, R.drawable.ic_tab_more_w_on };
		int[] off = { R.drawable.ic_tab_recent_w, R.drawable.ic_tab_hot_w, R.drawable.ic_tab_favor_w, R.drawable.ic_tab_more_w };
		String[] tags = { "TabRecent", "TabHot", "TabFavor", "TabMore" };
		// Recent is the tab shown before any click, which is why it comes last in the click order
		// below.
		assertEquals("TabRecent", main.tabHost.getCurrentTabTag());
		// The order 2, 1, 3, 0 makes every click change the tab. The path is Recent → Favor → Hot
		// → More → Recent, so clicking button 2 first must give TabFavor.
		for (int pick : new int[] { 2, 1, 3, 0 }) {
			((RadioButton) main.findViewById(buttons[pick])).performClick();
			assertEquals(tags[pick], main.tabHost.getCurrentTabTag());
			for (int i = 0; i < 4; i++) {
				// getCompoundDrawables() returns left, top, right and bottom, so index 1 is the
				// icon above the button's text.
				Drawable top = ((RadioButton) main.findViewById(buttons[i])).getCompoundDrawables()[1];
				// getDrawable gives a new Drawable on each call, so identity can't match.
				// Drawables loaded from the same resource share one ConstantState, and that is
				// what is compared.
				assertSame("button " + i + " after " + pick, main.getResources().getDrawable(i == pick ? on[i] : off[i]).getConstantState(),
						top.getConstantState());
			}
		}
	}

	/** Job 21: Back on Recent asks; OK sends the analytics, finishes every screen, clears the image lists. */
	@Test
	public void exitFromRecentFinishesEverything() throws Exception {
		MainActivity main = Host.toMain();
		RecentActivity recent = Host.tab(RecentActivity.class);
		// The wait puts images in list 1 before exit, so the later check that lists 1 to 4 are
		// empty shows that exit cleared them. Without it, the check would pass even if nothing had
		// loaded.
		Host.waitFor("recent images", () -> !com.umeng.common.util.ImageLists.getInstance().getImages(1).isEmpty());
		FavorActivity favor = Host.tab(FavorActivity.class);
		MoreActivity more = Host.tab(MoreActivity.class);
		// The log is cleared here so that a GATracker "dispatch" line found at the end can only
		// come from this exit.
		ShadowLog.clear();
		recent.onBackPressed();
		AlertDialog ask = exitDialog();
		// Cancel must close the dialog and leave Recent running; the same question is then asked
		// again and answered OK.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor("the dialog to close", () -> !ask.isShowing());
		assertFalse(recent.isFinishing());
		recent.onBackPressed();
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Main finishing is the last sign of exit, so waiting on it covers the tab screens checked
		// next.
		Host.waitFor("the screens to finish", main::isFinishing);
		for (Activity a : new Activity[] { recent, favor, more }) {
			assertTrue(a + " finished", a.isFinishing());
		}
		for (int type = 1; type <= 4; type++) {
			assertTrue(com.umeng.common.util.ImageLists.getInstance().getImages(type).isEmpty());
		}
		assertTrue(ShadowLog.getLogsForTag("GATracker").stream().anyMatch(l -> l.msg.startsWith("dispatch ")));
		// OK also ends the process, recorded by ShadowProcess for the current pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Job 21: Back on Favor and on More asks the same; on Hot it asks and closes Hot only. */
	@Test
	public void backOnOtherTabs() throws Exception {
		MainActivity main = Host.toMain();
		// A single image is put in list 1 so the size check at the end shows that closing Hot
		// leaves the image lists as they were.
		ArrayList<Image> kept = new ArrayList<Image>();
		kept.add(new Image());
		com.umeng.common.util.ImageLists.getInstance().setImages(1, kept);
		// On Favor and More only Cancel is pressed, so each screen must still be running after the
		// dialog closes.
		for (Class<? extends Activity> tab : Arrays.asList(FavorActivity.class, MoreActivity.class)) {
			Activity screen = Host.tab(tab);
			screen.onBackPressed();
			AlertDialog ask = exitDialog();
			ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertFalse(screen.isFinishing());
		}
		HotActivity hot = Host.tab(HotActivity.class);
		hot.onBackPressed();
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor("Hot to close", hot::isFinishing);
		// OK on Hot finishes Hot alone; the main screen keeps running.
		assertFalse(main.isFinishing());
		assertEquals(1, com.umeng.common.util.ImageLists.getInstance().getImages(1).size());
	}

	/** Job 22: the feedback entry points open the send, list and thread screens; only a failed lone message carries its id. */
	@Test
	public void feedbackEntryPointsOpenTheirScreens() throws Exception {
		MoreActivity more = Host.tab(MoreActivity.class);
		// The failed thread holds one message whose state is fail, which makes its a field
		// PureFail. The sent thread has state ok, so its a stays null.
		com.umeng.fb.e failed = new com.umeng.fb.e(new JSONArray().put(new JSONObject().put("feedback_id", "f7").put("state", "fail")));
		com.umeng.fb.e sent = new com.umeng.fb.e(new JSONArray().put(new JSONObject().put("feedback_id", "f8").put("state", "ok")));
		// Opened with no thread, the send screen gets no id. With the failed thread it gets f7.
		// With the sent thread it again gets none.
		com.umeng.fb.util.ActivityStarter.openSendFeedbackActivity(more);
		assertNull(opened(more, com.umeng.fb.ui.SendFeedback.class).getStringExtra("feedback_id"));
		com.umeng.fb.util.ActivityStarter.openSendFeedbackActivity(more, failed);
		assertEquals("f7", opened(more, com.umeng.fb.ui.SendFeedback.class).getStringExtra("feedback_id"));
		com.umeng.fb.util.ActivityStarter.openSendFeedbackActivity(more, sent);
		assertNull(opened(more, com.umeng.fb.ui.SendFeedback.class).getStringExtra("feedback_id"));
		com.umeng.fb.util.ActivityStarter.openFeedbackListActivity(more);
		opened(more, com.umeng.fb.ui.FeedbackConversations.class);
		// Unlike the send screen, the thread screen gets the id even for a thread that did not
		// fail, here f8.
		com.umeng.fb.util.ActivityStarter.openDetailActivity(more, sent);
		assertEquals("f8", opened(more, com.umeng.fb.ui.FeedbackConversation.class).getStringExtra("feedback_id"));
	}

	/** The screen the activity started last: the one named, brought to front, registered and started. */
	private static Intent opened(Activity from, Class<? extends Activity> screen) {
		// peek leaves the intent queued, so Host.next can still take it as the started screen.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		// A non-null resolve means the intent's screen is declared for the package manager.
		assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
		Host.next(from, screen);
		return intent;
	}

	/**
	 * Returns the newest dialog after checking that it is showing and that its message is the exit
	 * question. Each Back is expected to make this dialog the latest one.
	 */
	private static AlertDialog exitDialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}
}
