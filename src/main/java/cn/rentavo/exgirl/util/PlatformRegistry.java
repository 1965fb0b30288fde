/*
 * Builds the list of share platforms from four parallel static arrays, where index i of each array
 * describes the same platform. The list is handed out through a lazily created shared instance.
 * The initialized flag is only stored and read here; nothing in this class sets it to true.
 */
package cn.rentavo.exgirl.util;

import cn.rentavo.exgirl.R;

import java.util.ArrayList;

import rentavo.image.sdk.ShareApi;
import rentavo.image.sdk.bean.MessageConstants;

public final class PlatformRegistry {
	private static PlatformRegistry sInstance;
	private static final Object sSyncObject = new Object();
	private static int[] sPlatformTypes = {
												1,
												2,
												3,
												4
											};

	public static final String[] sPlatformCodes = {
	        MessageConstants.USER_TYPE_SINA, MessageConstants.USER_TYPE_QQ, MessageConstants.USER_TYPE_RENREN, MessageConstants.USER_TYPE_KAIXIN
	    };
	
	private static int[] sPlatformIconIds = {
												R.drawable.ss_platform_weibo,
												R.drawable.ss_platform_tencent,
												R.drawable.ss_platform_renren,
												R.drawable.ss_platform_kaixin
											};
	public static final int[] sPlatformNameIds = {
													R.string.ss_pname_weibo,
													R.string.ss_pname_tencent,
													R.string.ss_pname_renren,
													R.string.ss_pname_kaixin
												 };

	public static String getOAuthLoginUrl(String sessionKey, String platformCode)
	{
		return ShareApi.getOAuthLoginUrl(sessionKey, platformCode);
	}

	public static PlatformRegistry getInstance()
	{
		synchronized (sSyncObject)
		{
			if (sInstance == null)
				sInstance = new PlatformRegistry();
		}
		return sInstance;
	}
	
	private boolean initialized;
	private ArrayList<SharePlatform> platforms;

	
	public PlatformRegistry()
	{
		initialized = false;
		platforms = new ArrayList<SharePlatform>();
		// The loop runs over sPlatformTypes, so every other array needs at least as many entries.
		// Index 1, for example, pairs USER_TYPE_QQ with the tencent icon and name and type 2. Each
		// platform is marked enabled and unauthorized.
		for (int i = 0; i < sPlatformTypes.length; i++)
		{
			SharePlatform platform = new SharePlatform(sPlatformCodes[i], sPlatformIconIds[i], sPlatformNameIds[i], sPlatformTypes[i]);
			
			platforms.add(platform);
			platform.enabled = true;
			platform.authorized = false;
		}
	}
	
	public final void setInitialized(boolean initValue) {
		initialized = initValue;
	}
	
	public final boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Returns the live list, so changes callers make to the platforms are seen by every later
	 * caller of getInstance.
	 */
	public final ArrayList<SharePlatform> getPlatforms() {
		return platforms;
	}
}
