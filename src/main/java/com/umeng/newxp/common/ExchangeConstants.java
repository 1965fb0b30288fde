/*
 * Holds the exchange module's settings as public static fields: version strings, debug and
 * language switches, the app key, the channel, a server list, a cache path and a log tag.
 */
package com.umeng.newxp.common;

/**
 * Exchange参数配置类
 * 
 */
public final class ExchangeConstants {
	/**
	 * 版本号
	 */
	public static String sdk_version = "5.7.20130311";
	/**
	 * Every field here is a mutable static, so a write from any caller is seen by all later
	 * readers in the process.
	 */
	public static boolean DEBUG_MODE = false;
	public static String APPKEY = "";
	public static String CHANNEL = null;
	/**
	 * This is an array, so callers can change its elements in place as well as replace the field.
	 */
	public static String[] BASE_URL_LIST = new String[] {
			"http://ex.puata.info", "http://ex.umengcloud.com",
			"http://ex.mobmore.com" };
	public static boolean f = false;
	/**
	 * web缓存文件路径
	 */
	public static String WEB_CACHE_NAME = "/download/.web_cache/";
	public static String LOG_TAG = "exchange";
	public static boolean ONLY_CHINESE = false;

	public static String protocol_version = "1";

	public static boolean k = false;

}
