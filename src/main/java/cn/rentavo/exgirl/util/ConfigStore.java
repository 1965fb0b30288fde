/*
 * Persists app settings in the private "rentavo_config" preferences and keeps a Hashtable copy for
 * reads. loadDefaults loads the ten keys, or creates them on first launch. Typed getters read from
 * the cache, and typed putters compare with the cached value and commit only on change. The
 * constructor calls DeviceInfo.getInstance first so that DeviceInfo's static telephony calls in
 * loadDefaults have a manager to use.
 */
package cn.rentavo.exgirl.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.rentavo.exgirl.custom.ui.UiHelper;

import java.util.Hashtable;

/**
 * Singleton cache over the "rentavo_config" preferences. Only the ten keys set in loadDefaults are
 * cached. Any other key reloads defaults on every read, then returns null for strings and zero or
 * false for the rest.
 */
public final class ConfigStore {
	private static ConfigStore instance;
	private Hashtable<String, Object> cache;
	private Context context;
	
	private ConfigStore(Context context) {
		this.context = context;
		this.cache = new Hashtable<String, Object>();
		DeviceInfo.getInstance(this.context);
	}
	
	public static ConfigStore getInstance(Context context) {
		if (instance == null)
			instance = new ConfigStore(context);
		return instance;
	}
	
	public final void loadDefaults() {
		String sessionKey = null;
		boolean newImgNotify = false;
		long commandTimestamp = 0l;
		int imageId = 0;
		boolean shortcut = false;
		boolean userLogin = false;
		long shortcutTimestamp = 0l;
		String userAvatar = "";
		String userId = "";
		String userNick = "";
		
		// The session key's presence marks an initialized store. When it is absent, all ten keys
		// are written in one commit with the same defaults the locals hold, except newimg_notify,
		// which starts as true.
		SharedPreferences sharedPreferences = this.context.getSharedPreferences("rentavo_config", Context.MODE_PRIVATE);
		if (!sharedPreferences.contains("app_sessionkey")) {
			String deviceId = DeviceInfo.getDeviceIdentifier();
			String subscriberId =  DeviceInfo.getSubscriberId();
			// The session key is the MD5 hex of the device ID followed by the subscriber ID. Java
			// concatenation turns a null ID into the text "null" before hashing.
			sessionKey = UiHelper.md5HexOfString(deviceId+subscriberId);

			sharedPreferences.edit().putString("app_sessionkey", sessionKey).putBoolean("newimg_notify", true)
			.putLong("commandapp_timestamp", 0l).putInt("image_id", 0)
			.putBoolean("shortcut", false).putBoolean("user_login", false)
			.putLong("shortcut_timestamp", 0l).putString("user_avatar", "")
			.putString("user_id", "").putString("user_nick", "").commit();
			newImgNotify = true;
		} else {
			sessionKey = sharedPreferences.getString("app_sessionkey", "");
			newImgNotify = sharedPreferences.getBoolean("newimg_notify", false);
			commandTimestamp = sharedPreferences.getLong("commandapp_timestamp", 0l);
			imageId = sharedPreferences.getInt("image_id", 0);
			shortcut = sharedPreferences.getBoolean("shortcut", false);
			userLogin = sharedPreferences.getBoolean("user_login", false);
			shortcutTimestamp = sharedPreferences.getLong("shortcut_timestamp", 0l);
			userAvatar = sharedPreferences.getString("user_avatar", "");
			userId = sharedPreferences.getString("user_id", "");
			userNick = sharedPreferences.getString("user_nick", "");
			
		}
		
		// Both branches end here, so after any call the cache holds all ten keys with the values
		// just read or written.
		cache.put("app_sessionkey", sessionKey);
		cache.put("newimg_notify", newImgNotify);
		cache.put("commandapp_timestamp", commandTimestamp);
		cache.put("image_id", imageId);
		cache.put("shortcut", shortcut);
		cache.put("user_login", userLogin);
		cache.put("shortcut_timestamp", shortcutTimestamp);
		cache.put("user_avatar", userAvatar);
		cache.put("user_id", userId);
		cache.put("user_nick", userNick);
	}
	
	public final void putString(String key, String value) {
		try {
			// Only keys already cached with a non-null string are written; an uncached key is
			// ignored. For example, with cached "user_nick" equal to "", putString("user_nick",
			// "Amy") updates the cache and preferences, and repeating the call writes nothing. A
			// null value makes Hashtable.put throw, which is caught, so nothing changes.
			String element = (String) cache.get(key);
			if ((element != null) && (!element.equals(value))) {
				cache.put(key, value);
				context.getSharedPreferences("rentavo_config", 0).edit().putString(key, value).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void putInt(String key, int value) {
		try {
			// A key not in the cache yields null here, and unboxing it throws; the catch prints
			// the exception and nothing is stored. putBoolean and putLong behave the same way.
			int element = ((Integer) cache.get(key)).intValue();
			if (  element != value) {
				cache.put(key, value);
				context.getSharedPreferences("rentavo_config", 0).edit().putInt(key, value).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void putBoolean(String key, Boolean value) {
		try {
			boolean element = ((Boolean) cache.get(key)).booleanValue();
			if (  element != value) {
				cache.put(key, value);
				context.getSharedPreferences("rentavo_config", 0).edit().putBoolean(key, value).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void putLong(String key, long value) {
		try {
			long element = ((Long) cache.get(key)).longValue();
			if (  element != value) {
				cache.put(key, Long.valueOf(value));
				context.getSharedPreferences("rentavo_config", 0).edit().putLong(key, value).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String getString(String key) {
		// An unknown key triggers a full reload from preferences. Every put commits what it
		// caches, so the reload does not undo writes made through this class.
		if (!cache.containsKey(key)) {
			loadDefaults();
		}
		
		String value = "";
		try {
			value = (String) cache.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public final int getInt(String key) {
		if (!cache.containsKey(key)) {
			loadDefaults();
		}
		
		int value = 0;
		try {
			// An absent or wrongly typed entry throws here, and the caught exception leaves the
			// default 0. The boolean and long getters fall back to false and 0 the same way.
			value = ((Integer) cache.get(key)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public final boolean getBoolean(String key) {
		if (!cache.containsKey(key)) {
			loadDefaults();
		}
		
		boolean value = false;
		try {
			value = ((Boolean) cache.get(key)).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public final long getLong(String key) {
		if (!cache.containsKey(key)) {
			loadDefaults();
		}
		
		long value = 0l;
		try {
			value = ((Long) cache.get(key)).longValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
