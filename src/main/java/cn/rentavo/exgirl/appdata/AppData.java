/*
 * Gathers app-wide state into one lazily built singleton. The constructor fills ConfigStore's
 * cache with loadDefaults, copies the persisted session, image, shortcut, notification and user
 * values, reads device details through DeviceInfo's static methods, reads channel and key strings
 * from manifest metadata, and picks a cache directory. DeviceInfo's static methods work here
 * because ConfigStore's constructor calls DeviceInfo.getInstance before loadDefaults runs. The
 * four user setters write through to ConfigStore. Every other field changes only in memory, or not
 * at all after construction.
 */
package cn.rentavo.exgirl.appdata;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.util.ConfigStore;
import cn.rentavo.exgirl.util.DeviceInfo;
import cn.rentavo.exgirl.util.FileUtils;
import cn.rentavo.exgirl.service.NewImageNotifyService;

import com.umeng.common.c;

import java.io.File;

public class AppData {
	private Context appContext;
	private static AppData instance;

	private ConfigStore configStore;

	private String sessionKey;
	private long commandTimestamp;
	private int imageId;
	private boolean userLogin;
	private String userAvatar;
	private String userId;
	private String userNick;

	private String gaAppKey;
	private String umengAppKey;

	private String channel;
	private String cacheDir;
	private int appType;
	private boolean storageReady;
	private boolean refreshing;

	private String imsi;// IMSI
	private String osVersion;// Android OS Version
	private String deviceModel;// Device Model
	private String imei;// Device Identifier, such as IMEI and meid
	private String brand;// Device Brand
	private String resolution;
	private String carrier;
	private String appName;
	private String versionName;
	private int versionCode;
	private boolean newImgNotify;
	private boolean shortcut;
	private long shortcutTimestamp;

	// feedback
	public static int getFeedbackSendResId(Context context) {
		return c.a(context).c("umeng_fb_send_feedback");
	}

	public static int getFeedbackConversationsItemResId(Context context) {
		return c.a(context).c("umeng_fb_conversations_item");
	}

	public static int getFeedbackConversationsResId(Context context) {
		return c.a(context).c("umeng_fb_conversations");
	}

	public static int getFeedbackConversationResId(Context context) {
		return c.a(context).c("umeng_fb_conversation");
	}

	public static int getFeedbackConversationItemResId(Context context) {
		return c.a(context).c("umeng_fb_conversation_item");
	}

	/**
	 * The first call's context is kept for the life of the process, and contexts passed to later
	 * calls are ignored.
	 */
	public static AppData getInstance(Context appContext) {
		if (instance == null) {
			instance = new AppData(appContext);
		}
		return instance;
	}

	private AppData(Context appContext) {
		this.appContext = appContext;

		configStore = ConfigStore.getInstance(appContext);
		// loadDefaults fills all ten cached keys, writing defaults on first launch. Every read
		// below uses one of those keys, so each is served from the cache rather than triggering a
		// reload.
		configStore.loadDefaults();

		sessionKey = configStore.getString("app_sessionkey");
		commandTimestamp = configStore.getLong("commandapp_timestamp");
		imageId = configStore.getInt("image_id");
		shortcut = configStore.getBoolean("shortcut");
		userLogin = configStore.getBoolean("user_login");
		userAvatar = configStore.getString("user_avatar");
		userId = configStore.getString("user_id");
		userNick = configStore.getString("user_nick");

		newImgNotify = configStore.getBoolean("newimg_notify");
		shortcutTimestamp = configStore.getLong("shortcut_timestamp");

		// appType is fixed at 1 and has no setter.
		appType = 1;
		// True only when external storage is mounted and the storage folder exists or could be
		// made. It is computed once here, so a later mount is not seen.
		storageReady = FileUtils.ensureStorageDir();
		refreshing = false;
		// DeviceInfo returns whatever TelephonyManager gives, so imsi and imei may be null; only
		// the Build strings below are replaced with "" when null.
		imsi = DeviceInfo.getSubscriberId();
		String osVersion = Build.VERSION.RELEASE;
		this.osVersion = osVersion != null ? osVersion : "";
		String deviceModel = Build.MODEL;
		this.deviceModel = deviceModel != null ? deviceModel : "";
		// imei is device id
		imei = DeviceInfo.getDeviceIdentifier();
		String brand = Build.BRAND;
		this.brand = brand != null ? brand : "";
		this.resolution = DeviceInfo.getScreenResolution();
		this.carrier = DeviceInfo.getCarrierName();

		// The three values come from the manifest meta-data entries named here. gaAppKey is
		// stored, but only umengAppKey and channel have getters.
		channel = UiHelper.getMetaDataString(appContext, "UMENG_CHANNEL");
		gaAppKey = UiHelper.getMetaDataString(appContext, "GA_APPKEY");
		umengAppKey = UiHelper.getMetaDataString(appContext, "UMENG_APPKEY");

		// With external storage mounted, the cache path is a fixed folder under external storage,
		// created if absent, and the result of mkdirs is not checked. Otherwise the app's internal
		// cache directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.rentavo.msgrev.gril/cache";
			Log.i("BaseAppData", "createCacheDir + mCacheDir: " + cacheDir);

			File file = new File(cacheDir);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			cacheDir = appContext.getCacheDir().getAbsolutePath();
		}

		// screenResolution is read again only for the log line below; the resolution field already
		// holds the same "height*width" value.
		String screenResolution = DeviceInfo.getScreenResolution();
		// Pushes the persisted notification flag to NewImageNotifyService once, at construction.
		NewImageNotifyService.setEnableNotify(newImgNotify);

		Log.i("BaseAppData", "BaseAppData + hei： " + screenResolution + " mChannel: " + channel + " mGAAppKey: " + gaAppKey + " mUmengAppKey: " + umengAppKey);
	}

	public final String getUmengAppKey() {
		return umengAppKey;
	}

	public final String getChannel() {
		return channel;
	}

	public final String getCacheDir() {
		return cacheDir;
	}

	public final int getAppType() {
		return appType;
	}

	public final boolean isStorageReady() {
		return storageReady;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setRefreshing(boolean isRefreshing) {
		this.refreshing = isRefreshing;
	}

	public final String getSessionKey() {
		return sessionKey;
	}
	
	public final long getCommandTimestamp() {
		return commandTimestamp;
	}
	
	public final int getImageId() {
		return imageId;
	}

	/**
	 * appName, versionName, versionCode and refreshing live only in memory and are reset when the process
	 * restarts.
	 */
	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getAppName() {
		return appName;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final String getDeviceModel() {
		return deviceModel;
	}

	public final String getBrand() {
		return brand;
	}

	public final String getResolution() {
		return resolution;
	}

	public final String getCarrier() {
		return carrier;
	}

	public final String getImei() {
		return imei;
	}

	public final String getImsi() {
		return imsi;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final int getVersionCode() {
		return versionCode;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final boolean getNewImgNotify() {
		return newImgNotify;
	}

	/**
	 * Each user setter updates the field and then ConfigStore, which commits to preferences only
	 * when the value differs from its cached one. For example, calling setUserNick("Amy") twice
	 * writes once.
	 */
	public final void setUserId(String userId) {
		this.userId = userId;
		ConfigStore.getInstance(appContext).putString("user_id", this.userId);
	}

	public final void setUserLogin(boolean userLogin) {
		this.userLogin = userLogin;
		ConfigStore.getInstance(appContext).putBoolean("user_login", this.userLogin);
	}

	public final void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
		ConfigStore.getInstance(appContext).putString("user_avatar", this.userAvatar);
	}

	public final void setUserNick(String userNick) {
		this.userNick = userNick;
		ConfigStore.getInstance(appContext).putString("user_nick", this.userNick);
	}

	public final String getUserId() {
		return this.userId;
	}

	public final boolean getUserLogin() {
		return this.userLogin;
	}

	public final String getUserAvatar() {
		return this.userAvatar;
	}

	public final String getUserNick() {
		return this.userNick;
	}

	public final boolean getShortcut() {
		return shortcut;
	}

	public final long getShortcutTimestamp() {
		return shortcutTimestamp;
	}

}
