/*
 * Getters only for id, nick and avatar, which stay null until filled. message comes from BaseBean.
 */
package rentavo.image.sdk.bean;

/**
 * The user the image service registers for a phone.
 */
public class PhoneUserBean extends BaseBean {
	private String id;

	private String nick;

	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public String getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}
}
