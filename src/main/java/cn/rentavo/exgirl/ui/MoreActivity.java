/*
 * Settings screen that wires four menu rows (clear cache, update check, feedback, share) to
 * MoreMenuClickListener, binds a new-image notification switch to the stored "newimg_notify" flag,
 * and shows the version and build. Background work runs on worker threads: the update check on an
 * UpdateCheckThread given handler, a MoreMessageHandler, and cache clearing on a MoreCacheThread,
 * while handleMessage dismisses the matching progress dialog and shows the outcome. The static
 * helpers take the activity as a parameter and act on its fields. Device details and the update
 * channel are read from AppData once in onCreate and reused for the update check and analytics
 * events.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.cache.BitmapCache;
import cn.rentavo.exgirl.custom.net.UpdateCheckThread;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.SlipButton;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.util.ConfigStore;
import cn.rentavo.exgirl.util.FileUtils;
import cn.rentavo.exgirl.util.ScreenRegistry;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import rentavo.image.sdk.bean.ClientReleaseBean;

public class MoreActivity extends Activity {
	Context context;

	/**
	 * versionCode, appType and updateChannel are cached in onCreate and passed unchanged to each
	 * UpdateCheckThread.
	 */
	int versionCode;
	int appType;

	String cachePath;
	private CustomTitleBar titleBar;

	private String versionName;

	private TextView releaseInfoText;

	private View clearCacheView;
	private View updateView;
	private View feedbackView;
	private View shareView;

	private SlipButton notifySwitch;

	Handler handler;
	AlertDialog loadingDialog;
	/**
	 * Shown while the cache is cleared and dismissed by the what == 3 case of handleMessage.
	 */
	private AlertDialog clearingCacheDialog;
	String updateChannel;
	/**
	 * Seconds since the epoch of the last accepted update check; 0 until the first one.
	 */
	long lastUpdateCheckTime;

	private String deviceModel;
	private String osVersion;
	private String imei;

	private DialogInterface.OnClickListener clearCacheListener;

	/**
	 * Opens FeedbackActivity using the activity's stored context.
	 */
	static void openFeedback(MoreActivity activity) {
		activity.startActivity(new Intent(activity.context, FeedbackActivity.class));
	}

	// Always reports a failed update, whatever the flag says
	static void reportUpdateFailure(MoreActivity activity, boolean isFail) {
		activity.reportUpdateResult(true);
	}

	/**
	 * Sends device details plus a result label as the "update" event. The success label has
	 * getVersionCode appended. Any map value may be null if AppData returns null.
	 */
	private void reportUpdateResult(boolean isFail) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The IMEI value is stored under the key "Imsi".
		map.put("Imsi", imei);
		map.put("Model", deviceModel);
		map.put("OSVersion", osVersion);
		String label;
		if (isFail) {
			label = getResources().getString(R.string.ss_app_update_fail);
		} else {
			label = getResources().getString(R.string.ss_app_update_success) + AppData.getInstance(context).getVersionCode();
		}

		map.put("Update", label);
		MobclickAgent.onEvent(context, "update", map);
	}

	static void shareApp(MoreActivity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Plain-text send of the recommendation string, offered through a chooser titled
		// title_recommend; both the inner intent and the chooser carry FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.recommendation));
		intent.setType("text/plain");
		Intent chooser = Intent.createChooser(intent, activity.getResources().getString(R.string.title_recommend));
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(chooser);
	}

	// Ignores repeated taps within about a second
	static void checkUpdate(MoreActivity activity) {
		// Times are whole seconds: with lastUpdateCheckTime 100, a tap at 101 gives a difference
		// of 1, which is not greater than 1 and is ignored, while a tap at 102 proceeds and
		// records 102. The first tap always passes because the field starts at 0.
		long now = System.currentTimeMillis() / 1000L;
		if (now - activity.lastUpdateCheckTime > 1L) {
			// Recorded before the network test, so a tap rejected for lack of network still starts
			// the wait.
			activity.lastUpdateCheckTime = now;
			if (!UiHelper.isNetworkAvailable(activity.context)) {
				new AlertDialog.Builder(activity.context).setTitle(R.string.tip)
						.setMessage(R.string.network_unavailable)
						.setPositiveButton(R.string.confirm, null)
						.show();
			} else {
				// Non-cancelable; it stays up until handleMessage dismisses it in the what 8 or
				// 260 case.
				activity.loadingDialog = new AlertDialog.Builder(activity.context).setTitle(R.string.tip)
						.setMessage(R.string.checking_update).setCancelable(false).show();
				new UpdateCheckThread(activity.context, activity.handler, activity.versionCode,
						activity.appType, activity.updateChannel).start();
			}
		}
	}

	/**
	 * The confirm button runs clearCacheListener, a MoreDismissDialogListener created in onCreate,
	 * so this needs onCreate to have run; cancel only closes the dialog.
	 */
	final void showClearCacheConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.tip);
		builder.setMessage(R.string.hint_confirm_clear);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.confirm, clearCacheListener);
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * Dispatches on msg.what: 3 closes the cache dialog, 8 closes the loading dialog and shows a
	 * network error, 10 only shows a toast, and 260 closes the loading dialog and reads a
	 * ClientReleaseBean from msg.obj. Other codes are ignored. Cases 8 and 260 rely on
	 * loadingDialog having been set by checkUpdate.
	 */
	final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			clearingCacheDialog.dismiss();
			break;
		case 8:
			loadingDialog.dismiss();
			new AlertDialog.Builder(context).setTitle(R.string.tip).setMessage(R.string.network_error)
					.setPositiveButton(R.string.confirm, null).show();
			break;
		case 10:
			UiHelper.showToast(context, R.string.ss_error_network_error);
			break;
		case 260:
			loadingDialog.dismiss();

			ClientReleaseBean release = (ClientReleaseBean) msg.obj;
			String message = release.getMessage();
			// Case-insensitive match: a "success" message is treated as an available release, and
			// its description and download URL feed the update dialog and
			// MoreUpdateDialogListener; any other message shows the no-update notice.
			if (message.equalsIgnoreCase("success")) {
				String info = release.getUpdateDesc();
				String downloadUrl = release.getDownloadUrl();
				DialogInterface.OnClickListener listener = new MoreUpdateDialogListener(this, downloadUrl);
				new AlertDialog.Builder(context).setTitle(R.string.update_info)
						.setMessage(info)
						.setPositiveButton(R.string.label_update, listener)
						.setNegativeButton(R.string.ssl_cancel, null)
						.show();
			} else {
				reportUpdateResult(false);
				new AlertDialog.Builder(context).setTitle(R.string.tip)
						.setMessage(R.string.no_update_version)
						.setPositiveButton(R.string.confirm, null)
						.show();
			}
			break;
		}
	}

	public final void clearCache() {
		// Does nothing, and shows no dialog, when external storage is unmounted or AppData gave no
		// cache directory.
		if ((FileUtils.isExternalStorageMounted()) && (cachePath != null)) {
			clearingCacheDialog = new AlertDialog.Builder(context).setTitle(R.string.tip)
					.setMessage(R.string.clearing_cache).setCancelable(false).show();
			MoreCacheThread thread = new MoreCacheThread(this);
			thread.start();
		}
	}

	@Override
	public void onBackPressed() {
		// Shows the exit dialog in place of the default back action; super is not called, so back
		// never finishes this activity directly.
		BitmapCache.showExitDialog(context);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		
		ScreenRegistry.getInstance().add(this);
		
		context = this;
		lastUpdateCheckTime = 0L;
		cachePath = AppData.getInstance(context).getCacheDir();
		versionCode = AppData.getInstance(context).getVersionCode();
		appType = AppData.getInstance(context).getAppType();
		imei = AppData.getInstance(context).getImei();
		deviceModel = AppData.getInstance(context).getDeviceModel();
		osVersion = AppData.getInstance(context).getOsVersion();
		updateChannel = AppData.getInstance(context).getChannel();
		// The switch starts from the stored "newimg_notify" flag, and its toggles go to
		// MoreNewImageNotifyListener.
		this.notifySwitch = ((SlipButton) findViewById(R.id.checkbox_notify));
		this.notifySwitch.setChecked(ConfigStore.getInstance(context).getBoolean("newimg_notify"));
		this.notifySwitch.setToggleListener(new MoreNewImageNotifyListener(this));

		this.clearCacheView = findViewById(R.id.setting_clear);
		this.updateView = findViewById(R.id.update);
		this.feedbackView = findViewById(R.id.feedback);
		this.shareView = findViewById(R.id.share);

		// Each row gets its own MoreMenuClickListener instance.
		this.clearCacheView.setOnClickListener(new MoreMenuClickListener(this));
		this.updateView.setOnClickListener(new MoreMenuClickListener(this));
		this.feedbackView.setOnClickListener(new MoreMenuClickListener(this));
		this.shareView.setOnClickListener(new MoreMenuClickListener(this));

		releaseInfoText = ((TextView) findViewById(R.id.release_info));
		// With getVersionName null, "1.0" is shown. For example, with "1.0" and a release_build of
		// "12", the text reads "V1.0 Build 12".
		versionName = AppData.getInstance(context).getVersionName();
		if (versionName == null) {
			versionName = "1.0";
		}

		String s_build = getString(R.string.release_build);
		releaseInfoText.setText(String.format("V%s Build %s", versionName, s_build));

		// Created on the main thread, so messages posted by the worker threads are handled there.
		handler = new MoreMessageHandler(this);

		this.clearCacheListener = new MoreDismissDialogListener(this);

		Analytics.trackPageView(this.context, "MoreScreen");

		titleBar = ((CustomTitleBar) findViewById(R.id.more_title));
		if (titleBar != null) {
			// Mode 0 and the settings title are applied only when the layout has a title bar.
			titleBar.setMode(0);
			titleBar.setTitleRes(R.string.title_setting);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call so analytics sees when this screen is shown
		// and left.
		MobclickAgent.onPause(this.context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
	}
}
