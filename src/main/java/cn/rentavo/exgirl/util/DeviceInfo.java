/*
 * Exposes device, subscriber, carrier and screen details through static methods backed by a
 * TelephonyManager and a WindowManager held in static fields. getInstance must run once first,
 * since only the constructor sets those fields; ConfigStore's constructor does this.
 */
package cn.rentavo.exgirl.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public final class DeviceInfo {
	private static DeviceInfo instance;
	private static TelephonyManager telephonyManager;
	private Context context;

	private DeviceInfo(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static DeviceInfo getInstance(Context context) {
		if (instance == null)
			instance = new DeviceInfo(context);
		return instance;
	}

	public static String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public static String getDeviceIdentifier() {
		return telephonyManager.getDeviceId();
	}

	public static String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	public static String getCarrierName() {
		String carrierName = " ";
		String imsi = telephonyManager.getSubscriberId();
		// A null subscriber ID, or one shorter than five characters, gives " ". Otherwise the
		// first five digits are kept and, when they match one of the listed prefixes, a carrier
		// label and two spaces are put in front of them.
		if (imsi != null && imsi.length() >= 5)
		{
			carrierName = imsi.substring(0, 5);
			if (carrierName != null)
				// 移动
				if (carrierName.startsWith("46000") || carrierName.startsWith("46002") || carrierName.startsWith("46007"))
					carrierName = "中国移动  " + carrierName;
				else if (carrierName.startsWith("46001") || carrierName.startsWith("46006"))
					carrierName = "中国联通  " + carrierName;
				else if(carrierName.startsWith("46003")|| carrierName.startsWith("46005"))
					carrierName = "中国电信  " + carrierName;
		}

		return carrierName;

	}

	private static WindowManager windowManager;

	public static String getScreenResolution() {
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// Height comes first: a display 480 wide and 800 tall gives "800*480".
		return height + "*" + width;
	}
	
}
