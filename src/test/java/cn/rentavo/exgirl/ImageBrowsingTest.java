/*
 * Robolectric tests for browsing: Recent, Hot and Recommend, paging in Detail, likes, downloads
 * and favorites, each checked on screen and against the server through ShareApi. Most tests start
 * from recent() or detailOfFirstPicture(), which recreate the app, clear the shared recent list
 * and wait for its first 20 pictures. In Recent, pages hold five thumbnails and pictures count
 * down from 40, so page p, slot s (from 1) is picture 40 - (5p + s - 1). swipe, shown, tip and
 * countsMenu drive and read the pager and popups. settle and pastTheGate wait out the app's worker
 * threads and its 2 s pull gate.
 */
package cn.rentavo.exgirl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.ApiThread;
import cn.rentavo.exgirl.custom.thread.ImagePageThread;
import cn.rentavo.exgirl.custom.thread.ImageSearchThread;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.service.UpdateService;
import cn.rentavo.exgirl.ui.DetailActivity;
import cn.rentavo.exgirl.ui.FavorActivity;
import cn.rentavo.exgirl.ui.FeedbackActivity;
import cn.rentavo.exgirl.ui.HotActivity;
import cn.rentavo.exgirl.ui.RecentActivity;
import cn.rentavo.exgirl.ui.RecommendActivity;
import rentavo.image.sdk.ShareApi;
import rentavo.image.sdk.bean.Image;
import rentavo.image.sdk.bean.PageBean;
import standin.StandIn;

/** Jobs 5-12: Recent, update prompt, Recommend, Hot, Detail, like/dislike, download, favorites. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowsingTest {
	private static final String BASE = StandIn.BASE;

	@Test
	public void recentShowsFiveAPageLoadsTheNextBatchAndOpensDetail() throws Exception {
		RecentActivity recent = recent();
		ViewPager pager = recent.findViewById(R.id.viewpager);
		// The first batch of 20 pictures fills four pages of five.
		assertEquals(4, pager.getAdapter().getCount());
		Host.waitFor("the thumbnails", () -> loaded(shown(pager).findViewById(R.id.hot_img5)));
		for (int i = 1; i <= 3; i++) {
			swipe(pager, -1);
		}
		assertEquals(3, pager.getCurrentItem());
		swipe(pager, -1); // past the loaded pages
		// Time of this pull, so pastTheGate can wait out the 2 s gate before the next pull counts.
		long fired = System.currentTimeMillis();
		Host.waitFor("the next batch", () -> pager.getAdapter().getCount() == 8);
		// Position 39 of the shared list holds picture 1, since the 40 pictures count down from
		// 40.
		assertEquals(1, list(1).get(39).getId().intValue());
		for (int i = 4; i <= 7; i++) {
			swipe(pager, -1);
		}
		assertEquals(7, pager.getCurrentItem());
		pastTheGate(fired);
		swipe(pager, -1); // 40 pictures make 8 pages: nothing more to load
		assertEquals("已经是最后一页了", tip());
		settle();
		// After settle, no further load has added pictures or moved the pager.
		assertEquals(40, list(1).size());
		assertEquals(7, pager.getCurrentItem());
		// Page 7, slot 2 is list position 7 × 5 + 1 = 36, which is picture 40 - 36 = 4, and Detail
		// opens at the same position.
		shown(pager).findViewById(R.id.hot_img2).performClick();
		DetailActivity detail = Host.next(recent, DetailActivity.class);
		assertEquals(36, pager(detail).getCurrentItem());
		assertEquals("第4张图片", text(shown(pager(detail)), R.id.img_desc));
	}

	@Test
	public void failedLoadsShowTheNoticeInRecentAndAToastInDetail() throws Exception {
		RecentActivity recent = recent();
		ViewPager pager = recent.findViewById(R.id.viewpager);
		for (int i = 1; i <= 3; i++) {
			swipe(pager, -1);
		}
		// Page 3, slot 5 is list position 3 × 5 + 4 = 19.
		shown(pager).findViewById(R.id.hot_img5).performClick();
		DetailActivity detail = Host.next(recent, DetailActivity.class);
		assertEquals(19, pager(detail).getCurrentItem());
		StandIn.setFailing(true);
		// With the service failing, a swipe past Detail's last picture only shows a toast, and the
		// adapter keeps its 20 pictures.
		swipe(pager(detail), -1);
		Host.waitFor("the error toast", () -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, pager(detail).getAdapter().getCount());

		// Clearing the shared list makes the new Recent load from the service, which is still
		// failing.
		list(1).clear();
		RecentActivity failed = Host.tab(RecentActivity.class);
		Host.waitFor("the notice", () -> failed.findViewById(R.id.notify_view).getVisibility() == View.VISIBLE);
		assertEquals("网络错误，请稍后再试", text(failed.getWindow().getDecorView(), R.id.notify_view));
		// The failure notice replaces the progress bar, and no pages are built.
		assertEquals(View.GONE, failed.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(0, ((ViewPager) failed.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void recentOffersTheUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
		recent();
		Host.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本2.0：更多图片，更快加载。", shadowOf(dialog).getMessage().toString());
		// Confirming starts UpdateService with the new APK's URL once the looper has run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(BASE + "/download/exgirl-2.apk", service.getStringExtra("url"));

		// On a fresh device with StandIn's newest version set to 1, no new dialog may appear, so
		// the count of shown dialogs must stay the same.
		Host.device();
		StandIn.setNewestVersion(1);
		int dialogs = ShadowDialog.getShownDialogs().size();
		Host.tab(RecentActivity.class);
		settle();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void recommendListsTheStoredAppsAndDownloadsEachOnce() throws Exception {
		Host.device();
		Host.toMain();
		RecentActivity recent = Host.tab(RecentActivity.class);
		// recommend_new is visible before Recommend has been opened.
		assertEquals(View.VISIBLE, recent.findViewById(R.id.recommend_new).getVisibility());
		recent.findViewById(R.id.img_title_left).performClick();
		RecommendActivity recommend = Host.next(recent, RecommendActivity.class);
		LinearLayout apps = recommend.findViewById(R.id.list_container);
		assertEquals(3, apps.getChildCount());
		assertEquals("推荐应用2", text(apps.getChildAt(1), R.id.title));
		// The first tap starts the download service and records status 1 for that URL in the
		// command_app table; a second tap starts nothing.
		apps.getChildAt(1).performClick();
		Application app = RuntimeEnvironment.getApplication();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(BASE + "/download/app2.apk", service.getStringExtra("url"));
		assertEquals("推荐应用2", service.getStringExtra("name"));
		assertEquals(1, ImageDatabase.getInstance(app).getDownStatusByUrl("command_app", BASE + "/download/app2.apk"));
		apps.getChildAt(1).performClick();
		assertNull(shadowOf(app).getNextStartedService());
		// The placeholder acts on the stored banner, here app4.
		recommend.findViewById(R.id.gallery_placeholder).performClick();
		assertEquals(BASE + "/download/app4.apk", shadowOf(app).getNextStartedService().getStringExtra("url"));

		// Back sets a result, and handing it to Recent hides recommend_new.
		recommend.onBackPressed();
		shadowOf(recent).receiveResult(recommend.getIntent(), shadowOf(recommend).getResultCode(), shadowOf(recommend).getResultIntent());
		assertEquals(View.GONE, recent.findViewById(R.id.recommend_new).getVisibility());

		// No banner stored (as before a sync): the apps are listed and the placeholder does nothing.
		ImageDatabase.getInstance(app).resetTable("banner");
		recent.findViewById(R.id.img_title_left).performClick();
		RecommendActivity noBanner = Host.next(recent, RecommendActivity.class);
		assertEquals(3, ((LinearLayout) noBanner.findViewById(R.id.list_container)).getChildCount());
		noBanner.findViewById(R.id.gallery_placeholder).performClick();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aCategoryWithASpaceAndChineseReachesTheService() throws Exception {
		Application app = Host.device();
		List<Message> replies = new ArrayList<>();
		// A main-looper handler collects every reply the worker threads send.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied, because the looper recycles a Message once handleMessage returns.
				replies.add(Message.obtain(msg));
			}
		};
		// Two page threads and one search thread all get a category containing a space and Chinese
		// text.
		new ImagePageThread(2, app, handler, null, "美女 写真").start();
		new ImagePageThread(3, app, handler, null, "美女 写真").start();
		new ImageSearchThread(app, handler, null, "美女 写真", null, 0, 0).start();
		Host.waitFor("three replies", () -> replies.size() == 3);
		for (Message reply : replies) {
			// Only these three what codes are accepted, and every reply's PageBean must carry the
			// message success.
			assertTrue(reply.what == 16 || reply.what == 26 || reply.what == 6);
			assertEquals("success", ((PageBean<?>) reply.obj).getMessage());
		}
	}

	@Test
	public void hotSwitchesWeekAndMonthOpensDetailAndFeedback() throws Exception {
		Host.device();
		HotActivity hot = Host.tab(HotActivity.class);
		ViewPager pager = hot.findViewById(R.id.viewpager);
		// Week is the default: 15 pictures in three pages.
		Host.waitFor("the weekly list", () -> pager.getAdapter().getCount() == 3);
		assertEquals(15, list(2).size()); // pictures 26..40, most liked first
		assertEquals(36, list(2).get(0).getId().intValue());
		hot.findViewById(R.id.title_layout).performClick();
		// Tapping the title opens the week/month popup; choosing month closes it and changes the
		// title.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.hot_month).performClick();
		assertFalse(menu.isShowing());
		assertEquals("本月热门", text(hot.getWindow().getDecorView(), R.id.title));
		// The monthly list is all 40 pictures, in eight pages.
		Host.waitFor("the monthly list", () -> pager.getAdapter().getCount() == 8);
		assertEquals(40, list(3).size());
		swipe(pager, -1);
		// Page 1, slot 3 is position 7 of the monthly list, list type 3, which Detail receives as
		// imgType.
		shown(pager).findViewById(R.id.hot_img3).performClick();
		DetailActivity detail = Host.next(hot, DetailActivity.class);
		assertEquals(3, detail.getIntent().getIntExtra("imgType", 0));
		assertEquals(7, pager(detail).getCurrentItem());
		assertEquals("第" + list(3).get(7).getId() + "张图片", text(shown(pager(detail)), R.id.img_desc));

		// The left title button opens feedback; only that it starts is checked.
		hot.findViewById(R.id.btn_title_left).performClick();
		Host.next(hot, FeedbackActivity.class);
		// Switching back to week with the service failing shows the notice in place of the
		// progress bar.
		StandIn.setFailing(true);
		hot.findViewById(R.id.title_layout).performClick();
		menu.getContentView().findViewById(R.id.hot_week).performClick();
		assertEquals("本周热门", text(hot.getWindow().getDecorView(), R.id.title));
		Host.waitFor("the notice", () -> hot.findViewById(R.id.notify_view).getVisibility() == View.VISIBLE);
		assertEquals("网络错误，请稍后再试", text(hot.getWindow().getDecorView(), R.id.notify_view));
		assertEquals(View.GONE, hot.findViewById(R.id.progress_bar).getVisibility());
	}

	@Test
	public void detailLoadsLargePicturesPagesOnAndShowsTheEndTips() throws Exception {
		RecentActivity recent = recent();
		ViewPager pager = recent.findViewById(R.id.viewpager);
		shown(pager).findViewById(R.id.hot_img1).performClick();
		DetailActivity first = Host.next(recent, DetailActivity.class);
		assertEquals(0, pager(first).getCurrentItem());
		// A right swipe on the first picture cannot move, so the first-picture tip shows.
		swipe(pager(first), 1);
		assertEquals("已经是第一张了", tip());
		// Back returns to Recent for the second part of the test.
		first.onBackPressed();

		for (int i = 1; i <= 3; i++) {
			swipe(pager, -1);
		}
		shown(pager).findViewById(R.id.hot_img5).performClick();
		// Position 19, which is picture 21.
		DetailActivity detail = Host.next(recent, DetailActivity.class);
		ViewPager large = pager(detail);
		View page = shown(large);
		assertEquals("第21张图片", text(page, R.id.img_desc));
		Host.waitFor("the large picture", () -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		assertTrue(loaded(page.findViewById(R.id.img_detail)));
		// Detail asks for more at its end, and the adapter grows from 20 to 40.
		swipe(large, -1); // past the end of the recent list
		long fired = System.currentTimeMillis();
		Host.waitFor("more pictures", () -> large.getAdapter().getCount() == 40);
		// Twenty swipes move from position 19 to 39, the last one, which is picture 1.
		for (int i = 20; i <= 39; i++) {
			swipe(large, -1);
		}
		assertEquals(39, large.getCurrentItem());
		assertEquals("第1张图片", text(shown(large), R.id.img_desc));
		// Waits out the 2 s gate so that the next pull is acted on and reports the end instead of
		// being ignored.
		pastTheGate(fired);
		swipe(large, -1);
		assertEquals("已经是最后一张了", tip());
	}

	@Test
	public void likeAndDislikeCountOnceOnTheServer() throws Exception {
		DetailActivity detail = detailOfFirstPicture();
		// Picture 40 starts with five likes.
		assertEquals("5", text(countsMenu(detail), R.id.txt_diggCount));
		// The first like raises both the screen and the server count to 6.
		countsMenu(detail).findViewById(R.id.txt_diggCount).performClick();
		Host.waitFor("the like", () -> "顶成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, server(40).getLikeNum().intValue());
		assertEquals("6", text(countsMenu(detail), R.id.txt_diggCount));
		// After a like, both a second like and a dislike are refused with the same toast, and
		// after settle the server shows neither arrived.
		countsMenu(detail).findViewById(R.id.txt_diggCount).performClick();
		assertEquals("您已经顶过了", ShadowToast.getTextOfLatestToast());
		countsMenu(detail).findViewById(R.id.txt_buryCount).performClick();
		assertEquals("您已经顶过了", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(6, server(40).getLikeNum().intValue());
		assertEquals(0, server(40).getDislikeNum().intValue());

		// On picture 39, dislikes go from 2 to 3, and a later like is refused with the dislike
		// toast.
		swipe(pager(detail), -1);
		assertEquals("2", text(countsMenu(detail), R.id.txt_buryCount));
		countsMenu(detail).findViewById(R.id.txt_buryCount).performClick();
		Host.waitFor("the dislike", () -> "踩成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", text(countsMenu(detail), R.id.txt_buryCount));
		countsMenu(detail).findViewById(R.id.txt_diggCount).performClick();
		assertEquals("您已经踩过了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, server(39).getDislikeNum().intValue());

		// The back key closes the menu's own window (as PopupWindow does); the pager then moves on
		// without a touch on the picture.
		countsMenu(detail);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// setCurrentItem moves to picture 38; idling and computeScroll then finish the scroll, as
		// swipe does.
		pager(detail).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		pager(detail).computeScroll();
		assertEquals("第38张图片", text(shown(pager(detail)), R.id.img_desc));
		// The menu now shows picture 38's dislike count from the server, not a value left over
		// from picture 39.
		assertEquals(server(38).getDislikeNum().toString(), text(countsMenu(detail), R.id.txt_buryCount));
	}

	@Test
	public void downloadSavesThePictureAndCountsItOnce() throws Exception {
		DetailActivity detail = detailOfFirstPicture();
		// With storage removed in the new process, the download is refused with a toast.
		restart(false);
		detail.findViewById(R.id.download).performClick();
		assertEquals("SD卡不可用，无法下载", ShadowToast.getTextOfLatestToast());

		restart(true);
		// Server count taken before a real download.
		int before = server(40).getDownloadNum();
		detail.findViewById(R.id.download).performClick();
		Host.waitFor("the saved toast", () -> "图片已保存到SD卡".equals(ShadowToast.getTextOfLatestToast()));
		// The file is named by picture id under FileUtils.storageDir and must match the original
		// image byte for byte.
		File saved = new File(cn.rentavo.exgirl.util.FileUtils.storageDir, "40.jpg");
		try (InputStream in = new URL(BASE + "/pic/40/original.jpg").openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
		settle();
		assertEquals(before + 1, server(40).getDownloadNum().intValue());

		// A failed download shows a toast and leaves the server count at before + 1.
		StandIn.setFailing(true);
		detail.findViewById(R.id.download).performClick();
		Host.waitFor("the failure toast", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		StandIn.setFailing(false);
		assertEquals(before + 1, server(40).getDownloadNum().intValue());
	}

	@Test
	public void favoritesAreStarredShownSyncedAndRemoved() throws Exception {
		Host.device();
		ImageDatabase db = ImageDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Favorites left in the database by earlier runs are removed first, so the empty view
		// shows.
		for (Image image : db.getFavorites()) {
			db.removeFavorite(String.valueOf(image.getId()));
		}
		FavorActivity favor = Host.tab(FavorActivity.class);
		assertEquals(View.VISIBLE, favor.findViewById(R.id.empty_view).getVisibility());
		DetailActivity detail = detailOfFirstPicture();
		// Picture 40 is starred, then picture 39 after the swipe.
		detail.findViewById(R.id.favor).performClick();
		assertEquals("已收藏", tip());
		swipe(pager(detail), -1);
		detail.findViewById(R.id.favor).performClick();
		assertEquals("已收藏", tip());

		// The title button syncs and reports how many favorites are stored.
		favor.findViewById(R.id.btn_title_right).performClick();
		assertEquals("已同步2张收藏图片", text(favor.getWindow().getDecorView(), R.id.notify_view));
		assertEquals(View.GONE, favor.findViewById(R.id.empty_view).getVisibility());
		GridView grid = favor.findViewById(R.id.grid);
		// Idled so the grid lays out its two children.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1); // rows come by id: 39, 40
		DetailActivity favorite = Host.next(favor, DetailActivity.class);
		assertEquals("第40张图片", text(shown(pager(favorite)), R.id.img_desc));
		favorite.findViewById(R.id.favor).performClick();
		assertEquals("已取消收藏", tip());
		favor.findViewById(R.id.btn_title_right).performClick();
		assertEquals("已同步1张收藏图片", text(favor.getWindow().getDecorView(), R.id.notify_view));

		detail.findViewById(R.id.favor).performClick(); // picture 39
		assertEquals("已取消收藏", tip());
		favor.findViewById(R.id.btn_title_right).performClick();
		assertEquals("还没有收藏的图片", text(favor.getWindow().getDecorView(), R.id.notify_view));
		assertEquals(View.VISIBLE, favor.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void offlineFavoriteShowsThePictureSavedBefore() throws Exception {
		DetailActivity detail = detailOfFirstPicture();
		View page = shown(pager(detail));
		// The large picture has to finish loading before it is starred, so there is something
		// saved to show offline.
		Host.waitFor("the large picture", () -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		detail.findViewById(R.id.favor).performClick();
		// The new process keeps stored data; with the service failing, what was saved is the only
		// source left.
		Host.newProcess();
		StandIn.setFailing(true);
		FavorActivity favor = Host.tab(FavorActivity.class);
		favor.findViewById(R.id.btn_title_right).performClick();
		GridView grid = favor.findViewById(R.id.grid);
		shadowOf(Looper.getMainLooper()).idle();
		// The only favorite, picture 40.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		View saved = shown(pager(Host.next(favor, DetailActivity.class)));
		Host.waitFor("the saved picture", () -> saved.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		assertTrue(loaded(saved.findViewById(R.id.img_detail)));
	}

	/** A fresh device and Recent with its first batch (pictures 40..21). */
	private static RecentActivity recent() throws Exception {
		Host.device();
		// Emptied so the wait below counts only what this Recent loads.
		list(1).clear();
		RecentActivity recent = Host.tab(RecentActivity.class);
		Host.waitFor("the first batch", () -> list(1).size() == 20);
		return recent;
	}

	private static DetailActivity detailOfFirstPicture() throws Exception {
		RecentActivity recent = recent();
		shown((ViewPager) recent.findViewById(R.id.viewpager)).findViewById(R.id.hot_img1).performClick();
		return Host.next(recent, DetailActivity.class);
	}

	/** The app starting anew with storage mounted or not: the Application makes AppData again. */
	private static void restart(boolean mounted) throws Exception {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		Host.newProcess();
	}

	private static java.util.ArrayList<Image> list(int type) {
		// Type 1 is the recent list, 2 the weekly hot list and 3 the monthly one, as the tests use
		// them.
		return com.umeng.common.util.ImageLists.getInstance().getImages(type);
	}

	/** The picture as the server has it now. */
	private static Image server(int id) throws Exception {
		// Passes id + 1, that is 41 for picture 40, and reads the first result as that picture.
		return ShareApi.fetchNewImages("", null, null, id + 1, 0).getData().get(0);
	}

	/** Waits until no worker thread of the app is running and its replies are handled. */
	private static void settle() {
		// Polls every live thread until none is an ApiThread, then idles the looper once more to
		// handle their last messages.
		Host.waitFor("the app's requests", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ApiThread));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The pager listener acts on a pull at most once in 2000 ms, timed by the wall clock (the app's
	 * System.currentTimeMillis, which the host does not advance): waits them out after the last one.
	 */
	private static void pastTheGate(long fired) {
		// Strictly more than 2000 ms of real time after fired.
		Host.waitFor("2 s after the last pull", () -> System.currentTimeMillis() - fired > 2000);
	}

	private static ViewPager pager(DetailActivity detail) {
		return detail.findViewById(R.id.detail_viewpager);
	}

	/** A finger dragging the pager a page width to the left (-1) or right (1), then the scroll settling. */
	private static void swipe(ViewPager pager, int direction) {
		long t = SystemClock.uptimeMillis();
		// The drag covers 60% of the width; on a 480 px pager that is 288 px, in six steps of 48
		// px.
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f, dx = direction * pager.getWidth() * 0.6f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 6; i++) {
			// Moves 20 ms apart, with the lift at 140 ms, make a steady drag.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 6, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x + dx, y, 0));
		// 700 ms of looper time for the settling animation, then computeScroll twice so the
		// scroller reaches its end position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		pager.computeScroll();
		pager.computeScroll();
	}

	/** The pager's page on screen. */
	private static View shown(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}

	/** The text of the popup tip showing now, or null. */
	private static String tip() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView text = popup == null ? null : popup.getContentView().findViewById(R.id.text);
		// Null when there is no popup, when it has no text view, or when it has been dismissed.
		return text != null && popup.isShowing() ? text.getText().toString() : null;
	}

	/** Taps the current picture and gives the counts menu. */
	private static View countsMenu(DetailActivity detail) {
		shown(pager(detail)).findViewById(R.id.img_detail).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Tapping the picture must open the counts popup.
		assertTrue(menu.isShowing());
		return menu.getContentView();
	}

	private static boolean loaded(ImageView view) {
		Drawable d = view.getDrawable();
		// Exactly BitmapDrawable, not a subclass, holding a bitmap at least 240 px wide.
		return d != null && d.getClass() == BitmapDrawable.class && ((BitmapDrawable) d).getBitmap().getWidth() >= 240;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
