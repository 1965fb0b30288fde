/*
 * Shows pages of images for a chosen period in a ViewPager. loadImages starts an ImagePageThread
 * with the period, session key and category, and handleMessage dispatches the codes: 16 and 26 go
 * to handleImages, which stores the list in ImageLists under the period and gives it to the
 * adapter, while 8, 10, 17 and 18 show a toast or a timed notice. period begins at 2 and changes
 * through setPeriod, which also dismisses the popup menu built in showPopupMenu. onCreate must set
 * the handler, session key and adapter before the first request, and the notice timer is shared by
 * showNotice and code 513.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.ImagePageThread;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.util.ScreenRegistry;

import com.umeng.analytics.MobclickAgent;
import com.umeng.common.util.ImageLists;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rentavo.image.sdk.bean.Image;
import rentavo.image.sdk.bean.PageBean;

public class HotActivity extends Activity {

	Context context;
	LayoutInflater inflater;
	Handler handler;
	/**
	 * period is both the ImageLists key and the type sent to the thread; 2 gives the week title
	 * and any other value the month title.
	 */
	int period;

	int currentPage = 0; // save current page

	private DialogInterface.OnClickListener exitListener;
	private String clientId;
	private String category;

	private Resources resources;

	// 数据
	private ArrayList<Image> images;

	// 控件
	private ViewPager viewPager;
	private ProgressBar progressBar;
	// 提示控件
	private TextView notifyView;
	// 定时器
	private Timer timer;
	// viewPager控件帮助类
	private UiHelper viewPagerHelper;
	// viewPager adapter
	private HotCustomPageAdapter pageAdapter;
	// 自定义标题栏
	private CustomTitleBar titleBar;
	// 自定义弹出菜单
	PopupWindow popupMenu;
	View menuView;

	/**
	 * 发送获取图集命令
	 */

	private void loadImages(int type, Context context, Handler handler,
			String clientId, String category) {
		// With no network no thread starts and no message arrives, so the progress bar stays as it
		// is.
		if (UiHelper.isNetworkAvailable(this.context)) {
			ImagePageThread thread = new ImagePageThread(type, context, handler,
					clientId, category);
			thread.start();
		}
	}

	private void showNotice(int resId) {
		// 在屏幕上显示提示信息
		notifyView.setText(resources.getString(resId));
		// 使控件可见
		notifyView.setVisibility(View.VISIBLE);
		// 使用定时器自动恢复
		TimerTask task = new HotRefreshTimerTask(this);
		// The timer of an earlier notice stops.
		if (timer != null) {
			timer.cancel();
		}
		// Timer(true) runs on a daemon thread; the task first runs after 2500 ms, then every 2500
		// ms until the timer is cancelled.
		timer = new Timer(true);
		timer.schedule(task, 2500, 2500);
	}

	private void handleImages(Message msg) {
		// A null message is ignored, leaving the progress bar as it is.
		if (msg == null) {
			return;
		}
		// 获取内容
		PageBean pageBean = (PageBean) msg.obj;
		// 解析返回结果
		if (pageBean.getMessage().equalsIgnoreCase("success")) {
			// 获取内容
			ArrayList<Image> tmpImages = (ArrayList<Image>) pageBean.getData();
			// An empty "success" list changes nothing, so the progress bar stays visible.
			if (!tmpImages.isEmpty()) {
				// 添加到列表中
				ImageLists.getInstance().setImages(this.period, tmpImages);
				// 转换成界面使用的列表
				images = ImageLists.getInstance().getImages(this.period);
				// 显示
				viewPager.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				// 更新图片
				viewPager.removeAllViews();
				// 绑定listener
				viewPager.setOnPageChangeListener(new HotSimpleOnPageChangeListener(this,
						images.size() / 5));
				// 设置列表
				pageAdapter.setImages(images);
				// The page-change listener above gets images.size() / 5 by integer division, e.g.
				// 23 images give 4.
				pageAdapter.notifyDataSetChanged();
			}
		} else if (pageBean.getMessage().equalsIgnoreCase("null")) {
			// Both "null" and "error" hide the progress bar and show the no-data notice; any other
			// message leaves the screen unchanged.
			progressBar.setVisibility(View.GONE);
			// 提示暂无数据
			showNotice(R.string.ss_img_no_data);
		} else if (pageBean.getMessage().equalsIgnoreCase("error")) {
			progressBar.setVisibility(View.GONE);
			// 提示暂无数据
			showNotice(R.string.ss_img_no_data);
		}
	}

	/**
	 * 在标题栏下方弹出选择时间段的菜单
	 */
	final void showPopupMenu() {
		// menuView is set only when onCreate finds the title bar, so this method relies on that.
		this.menuView.setSelected(true);
		// The popup is built once on first use and reused after that.
		if (this.popupMenu == null) {
			this.popupMenu = new PopupWindow(this.context);
			View view = this.inflater.inflate(R.layout.hot_popup_menu, null);
			this.popupMenu.setAnimationStyle(0);
			this.popupMenu.setContentView(view);
			// A background drawable is set so that, with outside touch enabled, a tap outside the
			// popup can dismiss it.
			this.popupMenu.setBackgroundDrawable(new BitmapDrawable());
			this.popupMenu.setFocusable(true);
			this.popupMenu.setTouchable(true);
			this.popupMenu.setOutsideTouchable(true);
			this.popupMenu.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			View weekView = view.findViewById(R.id.hot_week);
			View monthView = view.findViewById(R.id.hot_month);
			weekView.setOnClickListener(new HotPeriodClickListener(this));
			monthView.setOnClickListener(new HotPeriodClickListener(this));
			this.popupMenu.setOnDismissListener(new HotPopupDismissListener(this));
		}
		this.popupMenu.showAsDropDown(this.menuView);
	}

	@Override
	public void onBackPressed() {
		// Only the confirm button acts, through exitListener; cancel passes null and just closes
		// the dialog.
		new AlertDialog.Builder(context)
				.setMessage(R.string.info_confirm_to_exit)
				.setTitle(R.string.tip)
				.setPositiveButton(R.string.confirm, exitListener)
				.setNegativeButton(R.string.cancel, null).create().show();
	}

	public final void showViewPagerTip(int arrowResId, int textResId) {
		// The helper is made on the first tip and kept for later tips and for onDestroy.
		if (viewPagerHelper == null) {
			viewPagerHelper = new UiHelper(this);
		}
		if (viewPager != null) {
			viewPagerHelper.show(viewPager, 0, textResId);
		}
	}

	/**
	 * Choosing the period already shown only dismisses the menu; a new period empties the list,
	 * requests again, changes the title and shows the progress bar until a reply comes.
	 */
	final void setPeriod(int period) {
		// 使弹出菜单消失
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
		// 当日期改变时
		if (period != this.period) {
			// 清除已有的
			images.clear();
			this.period = period;
			// 发送命令
			loadImages(this.period, this.context, this.handler, this.clientId,
					this.category);
			// 设置Activity标题
			if (titleBar != null) {
				titleBar.setTitle(this.period == 2 ? this
						.getString(R.string.title_hot_week) : this
						.getString(R.string.title_hot_month));
			}
			// 显示进度栏
			progressBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 初始化界面，设置listener
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hot);
		// The screen is added to ScreenRegistry right after its layout is set.
		ScreenRegistry.getInstance().add(this);
		// 记录
		this.context = this;
		// 资源
		this.resources = this.getResources();
		this.inflater = LayoutInflater.from(this.context);
		// 时间
		this.period = 2;
		// 按返回键提示框
		exitListener = new HotCloseListener(this);
		// 图片列表
		this.images = new ArrayList<Image>();
		// 进度栏
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// 提示控件
		notifyView = (TextView) findViewById(R.id.notify_view);
		// viewpage
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		/**
		 * 句柄对象
		 */
		this.handler = new HotHandler(this);

		// ID
		this.clientId = AppData.getInstance(getApplicationContext())
				.getSessionKey();
		// category
		this.category = "";
		// viewPage页面适配器
		pageAdapter = new HotCustomPageAdapter(this, this.context, this.images);
		// The adapter gets the still empty images list, so the pager shows nothing until
		// handleImages fills it.
		viewPager.setAdapter(pageAdapter);
		// 设置显示第一页为焦点
		viewPager.setCurrentItem(0);
		// 绑定listener
		viewPager.setOnPageChangeListener(new HotSimpleOnPageChangeListener(this,
				images.size() / 5));
		// 发送命令
		this.loadImages(this.period, this.context, this.handler,
				this.clientId, this.category);
		// 记录事件
		Analytics.trackPageView(this.context, "HotScreen");
		// 加载自定义标题栏
		this.titleBar = (CustomTitleBar) findViewById(R.id.hot_title);
		if (this.titleBar != null) {
			this.titleBar.setMode(7);
			this.titleBar.setTitleLabel(R.string.title_hot_week);
			// menuView anchors the popup in showPopupMenu and is marked selected when it opens.
			this.menuView = this.titleBar.getTitleLayout();
			this.titleBar.setTitleClickListener(new HotActivityClickListener(
					this));
			this.titleBar.setButton(-1,
					R.string.label_feedback, new HotFeedbackClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// Any tip the helper is showing is hidden before the activity is destroyed.
		if (viewPagerHelper != null) {
			viewPagerHelper.hide();
		}
		super.onDestroy();
	}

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

	/*
	 * 处理来自线程的消息
	 */
	final void handleMessage(Message msg) {
		// Codes 10 and 8 only toast and leave the progress bar as it is, while 18 and 17 also hide
		// it and use the timed notice.
		switch (msg.what) {
		case 10: // 网络出错
			// 提示
			UiHelper.showToast(this.context, R.string.ss_error_network_error);
			break;
		case 8: // 网络超时
			// 提示
			UiHelper.showToast(this.context, R.string.ss_error_network_timeout);
			break;
		case 18: // 图片获取出错
			progressBar.setVisibility(View.GONE);
			// 提示
			showNotice(R.string.ss_error_network_error);
			break;
		case 17: // 图片获取超时
			progressBar.setVisibility(View.GONE);
			// 提示
			showNotice(R.string.ss_error_network_timeout);
			break;
		case 16: // 某页图片
			this.handleImages(msg);
			break;
		case 26: // 某页图片
			this.handleImages(msg);
			break;
		// This case cancels the timer, so it relies on showNotice having run first; otherwise
		// timer is null.
		case 513: // 移除定时
			notifyView.setVisibility(View.GONE);
			// 结束计时器
			timer.cancel();
			break;
		}
	}
}
