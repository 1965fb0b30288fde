/*
 * Holds an access token string alongside user details such as nick, avatar, type and id, exposed
 * through plain getters and setters that store values exactly as given, with no trimming or
 * checks; it extends BaseBean.
 */
package rentavo.image.sdk.bean;

public class AccessToken extends BaseBean{
	private String access_token;
	private String avatar;
	/**
	 * Kept as text rather than a number, so callers must parse it themselves before doing
	 * arithmetic.
	 */
	private String expires_in;
	private String nick;
	private String type;
	private String userId;
	private boolean verified;
	
	public String getAccess_token() {
		return access_token;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getExpires_in() {
		return expires_in;
	}
	public String getNick() {
		return nick;
	}
	public String getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	public boolean isVerified() {
		return verified;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	

}
