/*
 * Gathers shared constants: result strings, integer app type codes 1 to 3, a channel name, and for
 * each of four login providers a key paired with a string user type code from "1" to "4".
 */
package rentavo.image.sdk.bean;

public class MessageConstants {
	public static final String SUCCESS = "success";
	public static final String ERROR = "error";
	/**
	 * The four-letter text "null", not a Java null reference.
	 */
	public static final String NULL = "null";
	
	public static final int APP_TYPE_IMAGE = 1;
	public static final int APP_TYPE_ADVISEMENT = 2;
	public static final int APP_TYPE_RECOMMAND = 3;
	
	public static final String CHANNEL_HUAQIN = "huaqin";
	
	public static final String APP_KEY_SINA = "YOUR_SINA_APP_KEY";
	public static final String USER_TYPE_SINA = "1";
	
	public static final String SECRET_KEY_RENREN = "YOUR_RENREN_SECRET_KEY";
	public static final String USER_TYPE_RENREN = "3";
	
	public static final String APP_KEY_QQ = "YOUR_QQ_APP_KEY";
	public static final String USER_TYPE_QQ = "2";
	
	public static final String APP_KEY_KAIXIN = "YOUR_KAIXIN_APP_KEY";
	public static final String USER_TYPE_KAIXIN = "4";
	
}
