/*
 * Robolectric tests that drive the comment screen, account binding, OAuth login and the share
 * panel through real views, with StandIn answering at StandIn.BASE and recording what reaches each
 * platform. Every test starts with openDetail, which recreates the app and resets StandIn, swipes
 * Detail to a picture and keeps it in the detail field; openComments adds the step to
 * CommentActivity. Binding always goes through login, which replays the OAuth redirect into
 * OauthActivity's WebViewClient and passes the result back to the caller. Results are checked both
 * on screen and at the server, through ShareApi, tokens() and StandIn.posts().
 */
package cn.rentavo.exgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.ui.AccountActivity;
import cn.rentavo.exgirl.ui.CommentActivity;
import cn.rentavo.exgirl.ui.DetailActivity;
import cn.rentavo.exgirl.ui.OauthActivity;
import cn.rentavo.exgirl.ui.RecentActivity;
import cn.rentavo.exgirl.util.PlatformRegistry;
import cn.rentavo.exgirl.util.SharePlatform;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import rentavo.image.sdk.ShareApi;
import rentavo.image.sdk.bean.AccessToken;
import rentavo.image.sdk.bean.Comment;
import standin.StandIn;

/** Jobs 13-16: comments, accounts, OAuth, and sharing from Detail, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentShareTest {
	/**
	 * The Detail screen reached by the latest openDetail; later steps tap its comment and share
	 * buttons.
	 */
	private DetailActivity detail;

	@Test
	public void commentsPageAndSendAnonymously() throws Exception {
		CommentActivity comments = openComments(5); // picture 35: 12 comments
		ListView list = comments.findViewById(R.id.ss_list);
		Host.waitFor("first page", () -> list.getAdapter().getCount() > 1);
		// Moving to the last row makes the list fetch the following page, which the next wait
		// depends on.
		list.setSelection(list.getAdapter().getCount() - 1);
		// comments() counts only Comment items, so other adapter rows cannot satisfy this wait.
		Host.waitFor("all comments", () -> comments(list).size() == 12);
		List<Comment> shown = comments(list);
		// Newest first: row i holds comment number 12 - i, so row 0 is comment 12 and row 11 is
		// comment 1.
		for (int i = 0; i < 12; i++) {
			assertEquals("第" + (12 - i) + "条评论", shown.get(i).getContent());
		}
		// The input dialog is already open together with the comment screen; no tap opens it.
		Dialog input = ShadowDialog.getLatestDialog();
		assertTrue(input.isShowing());
		// the input panel spans the screen, and each of its views is laid out with room to show
		assertEquals(comments.getWindow().getDecorView().getWidth(), input.getWindow().getDecorView().getWidth());
		ViewGroup icons = input.findViewById(R.id.ss_platform_list);
		List<View> parts = new ArrayList<>();
		for (int id : new int[] { R.id.ss_share_text, R.id.check_anonym, R.id.ss_limit_text, R.id.ss_share_btn }) {
			parts.add(input.findViewById(id));
		}
		// Besides the four controls, the first four platform icons must also have a nonzero width
		// after layout.
		for (int i = 0; i < 4; i++) {
			parts.add(icons.getChildAt(i));
		}
		for (View part : parts) {
			assertTrue(part + " has no width", part.getWidth() > 0);
		}
		EditText text = input.findViewById(R.id.ss_share_text);
		// Whitespace alone is refused with a toast, and the field is cleared to an empty string
		// rather than keeping the spaces.
		text.setText("   ");
		input.findViewById(R.id.ss_share_btn).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("", text.getText().toString());
		text.setText("好看的图片");
		// The counter follows the text as soon as it is set, before anything is sent.
		assertEquals("135", ((TextView) input.findViewById(R.id.ss_limit_text)).getText().toString());
		input.findViewById(R.id.ss_share_btn).performClick();
		// Sending closes the dialog, and the list grows from 12 to 13 comments.
		Host.waitFor("the comment posted", () -> !input.isShowing() && comments(list).size() == 13);
		Comment mine = comments(list).get(0);
		assertEquals("好看的图片", mine.getContent());
		// With no platform chosen, the comment carries user type 5, outside the types 1 to 4 that
		// tokens() holds for the bound platforms, and the nick stored in AppData.
		assertEquals("5", mine.getUserType());
		assertEquals(AppData.getInstance(comments).getUserNick(), mine.getNick());
		// The server's total agrees, and nothing was posted to any platform.
		assertEquals(13, ShareApi.fetchComments(35, 0, 0).getTotalNum());
		assertTrue(StandIn.posts().isEmpty());
	}

	@Test
	public void commentFooterRetriesAfterError() throws Exception {
		openDetail(1);
		// Failing is switched on before the screen opens, so its very first comment load fails and
		// brings up the retry footer.
		StandIn.setFailing(true);
		detail.findViewById(R.id.comment).performClick();
		CommentActivity comments = Host.next(detail, CommentActivity.class);
		View retry = comments.findViewById(R.id.ss_retry);
		Host.waitFor("the error footer", () -> retry.getVisibility() == View.VISIBLE);
		assertEquals("网络不可用", ((TextView) comments.findViewById(R.id.ss_text)).getText().toString());
		StandIn.setFailing(false);
		// Retrying with the service back reloads the three comments of picture 39 and hides the
		// footer content.
		retry.performClick();
		ListView list = comments.findViewById(R.id.ss_list);
		Host.waitFor("comments of picture 39", () -> comments(list).size() == 3);
		assertEquals(View.GONE, comments.findViewById(R.id.ss_footer_content).getVisibility());
	}

	@Test
	public void accountsBindThroughOauthAndUnbind() throws Exception {
		CommentActivity comments = openComments(0);
		comments.findViewById(R.id.btn_title_right).performClick();
		AccountActivity accounts = Host.next(comments, AccountActivity.class);
		ViewGroup rows = accounts.findViewById(R.id.ss_accounts_container);
		// One row per platform, in the order Sina, Tencent, Renren, Kaixin; after the reset all
		// four show the unbound hint.
		assertEquals(4, rows.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.ss_hint).getVisibility());
		}
		rows.getChildAt(1).performClick();
		// The login page URL carries the AppData session key as clientSn.
		assertTrue(login(accounts).contains("/oauth2/qqlogin?clientSn=" + clientSn()));
		TextView nick = rows.getChildAt(1).findViewById(R.id.ss_nickname);
		Host.waitFor("Tencent bound", () -> nick.getVisibility() == View.VISIBLE);
		// The row shows the nick the server stored with the type 2 token, while the Sina row stays
		// unbound.
		assertEquals(tokens().get("2").getNick(), nick.getText().toString());
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.ss_nickname).getVisibility());

		// Tapping a bound row asks before unbinding, and the negative button keeps the binding.
		rows.getChildAt(1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要解除与腾讯微博的绑定吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor("cancel", () -> !ask.isShowing());
		assertEquals(View.VISIBLE, nick.getVisibility());
		StandIn.setFailing(true); // the unbind fails: the row is bound again and takes taps
		rows.getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The failed unbind only shows a toast; the nick stays visible.
		Host.waitFor("the failed unbind", () -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, nick.getVisibility());
		StandIn.setFailing(false);
		rows.getChildAt(1).performClick();
		AlertDialog ask2 = ShadowAlertDialog.getLatestAlertDialog();
		ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView hint = rows.getChildAt(1).findViewById(R.id.ss_hint);
		// A successful unbind hides the nick, restores the hint text, empties the server's token
		// list and marks the registry entry as unauthorized.
		Host.waitFor("unbound", () -> nick.getVisibility() == View.INVISIBLE && hint.getText().toString().equals("点击绑定"));
		assertTrue(tokens().isEmpty());
		assertFalse(PlatformRegistry.getInstance().getPlatforms().get(1).authorized);
	}

	@Test
	public void commentAsBoundPlatformSharesTheText() throws Exception {
		CommentActivity comments = openComments(3); // picture 37: 1 comment
		// The comment dialog's first icon is Sina, still unbound, so its indicator is hidden.
		Dialog input = ShadowDialog.getLatestDialog();
		ViewGroup icons = input.findViewById(R.id.ss_platform_list);
		View sina = icons.getChildAt(0);
		assertEquals(View.INVISIBLE, sina.findViewById(R.id.ss_indicator).getVisibility());
		sina.performClick();
		// peek leaves the OAuth intent queued, so login(comments) below still finds it and
		// consumes it.
		IntentForResult started = shadowOf(comments).peekNextStartedActivityForResult();
		OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
		// only the sdk callback ends the login; other pages stay in the WebView
		WebView web = oauth.findViewById(R.id.ss_webview);
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl()));
		assertFalse(oauth.isFinishing());
		// login builds its own OauthActivity from that same intent and completes the binding
		// through the redirect.
		assertTrue(login(comments).contains("/oauth2/sinalogin?"));
		Host.waitFor("Sina bound", () -> sina.findViewById(R.id.ss_indicator).getVisibility() == View.VISIBLE);

		((EditText) input.findViewById(R.id.ss_share_text)).setText("新浪用户的评论");
		input.findViewById(R.id.ss_share_btn).performClick();
		ListView list = comments.findViewById(R.id.ss_list);
		// One send both adds the comment and posts to Sina, now bound with its indicator on.
		Host.waitFor("comment and post", () -> comments(list).size() == 2 && StandIn.posts().size() == 1);
		Comment mine = comments(list).get(0);
		AccessToken token = tokens().get("1");
		assertEquals("新浪用户的评论", mine.getContent());
		// User type 1 is the type of the Sina token, and the nick comes from that token.
		assertEquals("1", mine.getUserType());
		assertEquals(token.getNick(), mine.getNick());
		StandIn.Post post = StandIn.posts().get(0);
		assertEquals("sina", post.platform());
		// The post carries the Sina token, the comment text and the URL of picture 37's original
		// image.
		assertEquals(token.getAccess_token(), post.token());
		assertEquals("新浪用户的评论", post.text());
		assertEquals(StandIn.BASE + "/pic/37/original.jpg", post.pic());
	}

	@Test
	public void shareFromDetailToEachEnabledPlatform() throws Exception {
		openDetail(2); // picture 38
		detail.findViewById(R.id.share).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		ViewGroup tiles = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.share_buttons)).getChildAt(0);
		// Sending with no platform selected is refused with a toast, and the panel stays open.
		panel.findViewById(R.id.send).performClick();
		assertEquals("请至少选择一个分享平台", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());
		// Each of the four unbound tiles binds through login and shows its indicator afterwards.
		for (int i = 0; i < 4; i++) {
			View tile = tiles.getChildAt(i);
			assertEquals(View.GONE, tile.findViewById(R.id.ss_indicator).getVisibility());
			tile.performClick();
			login(detail);
			Host.waitFor("platform bound", () -> tile.findViewById(R.id.ss_indicator).getVisibility() == View.VISIBLE);
		}
		panel.findViewById(R.id.send).performClick();
		assertFalse(panel.isShowing());
		// The panel closes at once, but the four posts arrive later, so they are waited for.
		Host.waitFor("four posts", () -> StandIn.posts().size() == 4 && ShadowToast.shownToastCount() == 5);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Map<String, AccessToken> tokens = tokens();
		Map<String, StandIn.Post> posts = new HashMap<>();
		// Keyed by platform name, so they can be checked whatever order they arrived in.
		for (StandIn.Post p : StandIn.posts()) {
			posts.put(p.platform(), p);
		}
		String[] names = { "sina", "qq", "renren", "kaixin" };
		for (int i = 0; i < 4; i++) {
			StandIn.Post p = posts.get(names[i]);
			// Token types run 1 to 4 in the order of names: i = 2 is renren, with type 3, and only
			// its text has the prefix.
			assertEquals(tokens.get(String.valueOf(i + 1)).getAccess_token(), p.token());
			assertEquals(StandIn.BASE + "/pic/38/original.jpg", p.pic());
			assertEquals(i == 2 ? "靓图集: 第38张图片" : "第38张图片", p.text());
		}
		// Only the Sina post is also checked for picture data, besides the URL.
		assertNotNull(posts.get("sina").picData());

		// Tencent switched off; the next picture goes to the other three only, its file sent without
		// a content length
		StandIn.setChunked(true);
		((ViewPager) detail.findViewById(R.id.detail_viewpager)).setCurrentItem(3);
		detail.findViewById(R.id.share).performClick();
		// Tapping a tile that is already bound deselects it without a new login, and its indicator
		// goes away.
		tiles.getChildAt(1).performClick();
		assertEquals(View.GONE, tiles.getChildAt(1).findViewById(R.id.ss_indicator).getVisibility());
		panel.findViewById(R.id.send).performClick();
		// Three more posts, at indices 4 to 6, none of them for Tencent; the prefix is stripped so
		// that Renren's text compares like the others.
		Host.waitFor("three posts", () -> StandIn.posts().size() == 7);
		for (StandIn.Post p : StandIn.posts().subList(4, 7)) {
			assertFalse(p.platform().equals("qq"));
			assertEquals("第37张图片", p.text().replace("靓图集: ", ""));
		}
		assertEquals(StandIn.BASE + "/pic/37/original.jpg", StandIn.posts().subList(4, 7).stream().filter(p -> p.platform().equals("sina")).findFirst().get().pic());
	}

	@Test
	public void shareToWeixinAndMore() throws Exception {
		openDetail(1); // picture 39
		detail.findViewById(R.id.share).performClick();
		ViewGroup table = ShadowDialog.getLatestDialog().findViewById(R.id.share_buttons);
		ViewGroup row = (ViewGroup) table.getChildAt(1);
		// Scenes 0 and 1 come from the first two tiles of row 1; the third tile opens the system
		// chooser.
		for (int scene = 0; scene < 2; scene++) {
			detail.findViewById(R.id.share).performClick();
			row.getChildAt(scene).performClick();
			// A one-element array carries the intent out of the lambda, which can only capture
			// effectively final locals.
			Intent[] sent = new Intent[1];
			Host.waitFor("the WeChat intent", () -> (sent[0] = shadowOf(detail).getNextStartedActivity()) != null);
			Intent wx = sent[0];
			assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", wx.getComponent().getClassName());
			assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
			// Req's bundle constructor reads back what the app put in the extras, so the scene,
			// URL, title and thumbnail can be compared.
			SendMessageToWX.Req req = new SendMessageToWX.Req(wx.getExtras());
			assertEquals(scene, req.scene);
			assertEquals(StandIn.BASE + "/pic/39/original.jpg", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
			assertEquals("第39张图片", req.message.title);
			assertNotNull(req.message.thumbData);
		}
		detail.findViewById(R.id.share).performClick();
		row.getChildAt(2).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("第39张图片 " + StandIn.BASE + "/pic/39/original.jpg"));
	}

	@Test
	public void shareRefusedByPlatformToastsError() throws Exception {
		openDetail(0);
		detail.findViewById(R.id.share).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		// Row 0, tile 2 is Renren.
		View renren = ((ViewGroup) ((ViewGroup) panel.findViewById(R.id.share_buttons)).getChildAt(0)).getChildAt(2);
		renren.performClick();
		login(detail);
		Host.waitFor("Renren bound", () -> PlatformRegistry.getInstance().getPlatforms().get(2).authorized);
		StandIn.reset(); // the service forgot the token: Renren refuses it
		panel.findViewById(R.id.send).performClick();
		// The refused post adds nothing to StandIn's post list; the app reports it only with the
		// toast.
		Host.waitFor("the error toast", () -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StandIn.posts().isEmpty());
	}

	/** From the splash to Recent, then Detail on the first picture, swiped to the given index. */
	private void openDetail(int index) throws Exception {
		// device() resets StandIn and recreates the app's singletons, so each test starts unbound
		// and with no comments added.
		Host.device();
		Host.toMain();
		RecentActivity recent = Host.tab(RecentActivity.class);
		Host.waitFor("recent pictures", () -> recent.findViewById(R.id.hot_img1) != null);
		// hot_img1 on Recent's first page is picture 40, so after the swipe below Detail shows
		// picture 40 - index; for example, index 3 gives 37.
		recent.findViewById(R.id.hot_img1).performClick();
		detail = Host.next(recent, DetailActivity.class);
		// Waits for the registry to load the token list, so binding state is known before any tile
		// or icon is read.
		Host.waitFor("the token list", () -> PlatformRegistry.getInstance().isInitialized());
		((ViewPager) detail.findViewById(R.id.detail_viewpager)).setCurrentItem(index);
	}

	private CommentActivity openComments(int index) throws Exception {
		openDetail(index);
		detail.findViewById(R.id.comment).performClick();
		return Host.next(detail, CommentActivity.class);
	}

	/**
	 * OAuth as the host's browser would do it: OauthActivity's WebView was told to load the login
	 * page; fetch it, and hand the stand-in's redirect to the app's WebViewClient; then return the
	 * result to the caller. Returns the login page's URL.
	 */
	private static String login(Activity caller) throws Exception {
		// Consumes the queued OAuth intent, unlike the peek in
		// commentAsBoundPlatformSharesTheText.
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
		WebView web = oauth.findViewById(R.id.ss_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read and handed to
		// the app.
		http.setInstanceFollowRedirects(false);
		assertEquals(302, http.getResponseCode());
		// The app's WebViewClient must claim the callback URL and finish OauthActivity with a
		// result.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, http.getHeaderField("Location")));
		assertTrue(oauth.isFinishing());
		// Delivers the result code and data that OauthActivity set to the caller's
		// onActivityResult.
		shadowOf(caller).receiveResult(started.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
		return page;
	}

	private static String clientSn() {
		// The session key is the client serial that both the login URL and the token lookup use.
		return AppData.getInstance(null).getSessionKey();
	}

	/** The tokens the image service holds for this client, by user type. */
	private static Map<String, AccessToken> tokens() throws Exception {
		Map<String, AccessToken> m = new HashMap<>();
		// Keyed by type; the tests read types 1 to 4 as Sina, Tencent, Renren and Kaixin.
		for (AccessToken t : ShareApi.fetchAccessTokens(clientSn()).getData()) {
			m.put(t.getType(), t);
		}
		return m;
	}

	private static List<Comment> comments(ListView list) {
		List<Comment> c = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only Comment items count; other adapter rows are skipped.
			if (list.getAdapter().getItem(i) instanceof Comment) {
				c.add((Comment) list.getAdapter().getItem(i));
			}
		}
		return c;
	}
}
