package com.umeng.newxp.a;

/**
 * Exchange参数配置类
 * 
 */
public final class a {
	/**
	 * 版本号
	 */
	public static String a = "5.7.20130311";
	/**
	 * Every field here is a mutable static, so a write from any caller is seen by all later
	 * readers in the process.
	 */
	public static boolean b = false;
	public static String c = "";
	public static String d = null;
	public static String[] e = new String[] {
			"http://ex.puata.info", "http://ex.umengcloud.com",
			"http://ex.mobmore.com" };
	public static boolean f = false;
	/**
	 * web缓存文件路径
	 */
	public static String g = "/download/.web_cache/";
	public static String h = "exchange";
	public static boolean i = false;

	public static String j = "1";

	public static boolean k = false;

}
