/*
 * Holds one share platform's fixed code, icon and name resource IDs and type, plus public mutable
 * login state. New instances start disabled and unauthorized, with an empty access token and a
 * null redirect URL.
 */
package cn.rentavo.exgirl.util;

public final class SharePlatform {
	public final int iconResId;
	public final String code;
	public final int nameResId;
	public final int platformType;
	public String accessToken;
	public String redirectUrl;
	public boolean enabled;
	public String apiKey;
	public String apiSecret;
	public boolean authorized;
	public String nickname;
	public String avatar;
	public String userId;

	public SharePlatform(String code, int iconResId, int nameResId, int type)
	{
		this.iconResId = iconResId;
		this.code = code;
		this.nameResId = nameResId;
		platformType = type;
		authorized = false;
		enabled = false;
		accessToken = "";
		redirectUrl = null;
	}
}
