// Stand-in for the Umeng common SDK's device helper: device id and its md5, manifest meta-data,
// network access type and cpu, read from Android's own APIs. Never throws.
package com.umeng.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

public class b {
	/** md5 hex of the device id, "" when there is none. */
	public static String d(Context context) {
		String id = c(context);
		if (id == null || id.length() == 0) return "";
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8")))
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Telephony device id; Settings.Secure.ANDROID_ID when it cannot be read. */
	public static String c(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (id == null || id.length() == 0) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}
		return id;
	}

	/** The UMENG_APPKEY meta-data of the application, or null. */
	public static String k(Context context) {
		return meta(context, "UMENG_APPKEY");
	}

	/** The UMENG_CHANNEL meta-data of the application, or null. */
	public static String o(Context context) {
		return meta(context, "UMENG_CHANNEL");
	}

	private static String meta(Context context, String key) {
		try {
			Bundle md = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object v = md == null ? null : md.get(key);
			return v == null ? null : v.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** {access, subtype} of the active network: "Wi-Fi", "2G/3G" or "Unknown", and its subtype name. */
	public static String[] e(Context context) {
		String[] r = {"Unknown", "Unknown"};
		try {
			NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) r[0] = "Wi-Fi";
				else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) r[0] = "2G/3G";
				r[1] = ni.getSubtypeName();
			}
		} catch (Exception e) {
		}
		return r;
	}

	/** The device's primary cpu abi (os.arch when none is known). */
	public static String a() {
		String[] abis = Build.SUPPORTED_ABIS;
		return abis != null && abis.length > 0 && abis[0] != null ? abis[0] : System.getProperty("os.arch");
	}
}
