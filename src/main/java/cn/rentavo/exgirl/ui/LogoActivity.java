/*
 * Splash screen that fades in a logo, reads device, user and shortcut values from AppData, and
 * builds a LogoMessageHandler around itself. handleReleaseInfo stores recommended apps and banners
 * in ImageDatabase when the server's timestamp is newer than the stored one, then shows the
 * shortcut prompt or opens MainActivity. handleUserInfo copies a successful user reply into
 * AppData, useCache fills ImageLists key 4 from saved favorites, and createShortcut asks the
 * launcher for an icon and records it in ConfigStore. initObject must run before these, since it
 * sets context, lastTimestamp and the shortcut fields they read.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.util.ConfigStore;
import cn.rentavo.exgirl.util.ScreenRegistry;

import com.umeng.analytics.MobclickAgent;
import com.umeng.common.util.ImageLists;

import java.util.ArrayList;

import rentavo.image.sdk.bean.ClientRelease;
import rentavo.image.sdk.bean.ClientReleasePageBean;
import rentavo.image.sdk.bean.PhoneUserBean;

public class LogoActivity extends Activity {

	
	Context context;
	Handler handler;
	/**
	 * currentTimestamp comes from the server reply and lastTimestamp from AppData; only a larger
	 * current value causes a save.
	 */
	long currentTimestamp; // 当前时间戳
	long lastTimestamp; // 上次检查时间戳
	
	String imei;
	String imsi;
	String resolution;
	String carrier;
	String model;
	String brand;
	String osVersion;
	String channel;
	
	boolean shortcutCreated;
	boolean userLoggedIn;
	
	
	/**
	 * Compared against the current time in seconds, so the prompt waits until this time has
	 * passed.
	 */
	long shortcutPromptTime;
	//配图
	private ImageView logoView;
	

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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window changes come before setContentView, since a window feature requested after
		// the content is set throws.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.logo);
		ScreenRegistry.getInstance().add(this);
		// initObject runs after setContentView because it looks up the logo view in that layout.
		initObject();
	}

	/**
	 * 初始化操作
	 */
	private void initObject() {
		// 记录context
		this.context = this;
		// AppData中取出数据
		this.imei = AppData.getInstance(this.context).getImei();
		this.imsi = AppData.getInstance(this.context).getImsi();
		this.resolution = AppData.getInstance(this.context).getResolution();
		this.carrier = AppData.getInstance(this.context).getCarrier();
		this.model = AppData.getInstance(this.context).getDeviceModel();
		this.brand = AppData.getInstance(this.context).getBrand();
		this.osVersion = AppData.getInstance(this.context).getOsVersion();
		this.channel = AppData.getInstance(this.context).getChannel();
		this.userLoggedIn = AppData.getInstance(this.context).getUserLogin();
		this.shortcutCreated = AppData.getInstance(this.context).getShortcut();
		this.shortcutPromptTime = AppData.getInstance(this.context).getShortcutTimestamp();
		// 获取上次命令执行时间timestamp
		this.lastTimestamp = AppData.getInstance(this.context)
				.getCommandTimestamp();
		
		Log.i("LogoActivity", "initObject + mLastTimestamp: " + this.lastTimestamp);
		// handler
		handler = new LogoMessageHandler(this);
		logoView = (ImageView)this.findViewById(R.id.logo_bg2);
		// The logo's alpha goes from 0.5 to 1.0 over 2000 ms.
		AlphaAnimation aa = new AlphaAnimation(0.5f,1.0f);
		aa.setDuration(2000);
            logoView.startAnimation(aa);
            aa.setAnimationListener(new LogoAnimationListener(this));

	}

	/**
	 * finish() takes the splash screen off the back stack, so Back from the main screen does not
	 * return here.
	 */
	final void openMain() {
		// 打开其他界面
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * 网络出错提示框
	 */
	final void showNetworkErrorDialog(int messageId) {
		// setCancelable(false) means Back cannot close the dialog; only the confirm button,
		// through LogoRetryDialogListener, can.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dlg_title_network_error).setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new LogoRetryDialogListener(this))
				.show();
	}

	/**
	 * 处理推荐应用和广告数据，之后提示创建快捷方式或打开主界面
	 */
	final void handleReleaseInfo(Message msg) {
		// A null message skips the release data but still goes on to the shortcut prompt or the
		// main screen.
		if (msg != null) {
			ClientReleasePageBean pageBean = (ClientReleasePageBean) msg.obj;
			if (pageBean.getMessage().equalsIgnoreCase("success")) {
				this.currentTimestamp = pageBean.getLastModifyTime();
				Log.i("LogoActivity", "initObject + mCurrentTimestamp: " + this.currentTimestamp);
				// 数据有更新时重新保存
				if (this.currentTimestamp > this.lastTimestamp) {
					AppData.getInstance(this.context).setRefreshing(true);
					ConfigStore.getInstance(this.context).putLong("commandapp_timestamp", this.currentTimestamp);
					ArrayList<ClientRelease> recommendList = (ArrayList<ClientRelease>) pageBean.getRecommendClientReleaseList();
					// Each table is reset only when its new list has rows, so an empty or missing
					// list keeps the old rows.
					if (recommendList != null && recommendList.size() > 0) {
						ImageDatabase.getInstance(this.context).resetTable("command_app");
						ImageDatabase.getInstance(this.context).saveReleases(recommendList, "command_app");
					}
					ArrayList<ClientRelease> advisementList = (ArrayList<ClientRelease>) pageBean.getAdvisementClientReleaseList();
					if (advisementList != null && advisementList.size() > 0) {
						ImageDatabase.getInstance(this.context).resetTable("banner");
						ImageDatabase.getInstance(this.context).saveReleases(advisementList, "banner");
					}
				}
			}
		}
		Analytics.trackPageView(this.context, "LogoScerrn");
		// Dividing by 1000 turns milliseconds into seconds for the comparison with
		// shortcutPromptTime.
		long now = System.currentTimeMillis() / 1000L;
		// The prompt appears only when shortcutCreated is false and now is past shortcutPromptTime.
		// Otherwise the main screen opens at once.
		if (!this.shortcutCreated && now > this.shortcutPromptTime) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setMessage(R.string.ss_app_shortcut_info);
			builder.setTitle(R.string.ss_app_shortcut);
			builder.setPositiveButton(R.string.confirm, new ShortcutConfirmListener(this));
			builder.setNegativeButton(R.string.cancel, new LogoShortcutDialogListener(this));
			builder.create().show();
		} else {
			openMain();
		}
	}

	/**
	 * 保存用户信息
	 */
	final void handleUserInfo(Message msg) {
		// A reply other than "success" leaves the stored user values and the login flag unchanged.
		if (msg != null) {
			PhoneUserBean userBean = (PhoneUserBean) msg.obj;
			if (userBean.getMessage().equalsIgnoreCase("success")) {
				AppData.getInstance(this.context).setUserAvatar(userBean.getAvatar());
				AppData.getInstance(this.context).setUserId(userBean.getId());
				AppData.getInstance(this.context).setUserNick(userBean.getNick());
				AppData.getInstance(this.context).setUserLogin(true);
			}
		}
	}

	/**
	 * 离线时沿用已存的数据
	 */
	final void useCache() {
		// The stored favorites fill the image list the favor and detail screens read.
		ImageLists.getInstance().setImages(4, ImageDatabase.getInstance(this.context).getFavorites());
	}

	/**
	 * 在桌面创建快捷方式
	 */
	final void createShortcut() {
		String appName = this.getResources().getString(R.string.app_name);
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// duplicate set to false asks the launcher not to add a second icon with the same name.
		intent.putExtra("duplicate", false);
		intent.putExtra("android.intent.extra.shortcut.NAME", appName);
		intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
				Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
		Intent launchIntent = new Intent();
		// The shortcut launches this splash screen, so the startup path runs again.
		launchIntent.setComponent(new ComponentName(this, LogoActivity.class));
		intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
		this.sendBroadcast(intent);
		// The flag is saved only after the broadcast is sent; nothing here checks that the
		// launcher added the icon.
		ConfigStore.getInstance(this.context).putBoolean("shortcut", Boolean.valueOf(true));
	}

}
