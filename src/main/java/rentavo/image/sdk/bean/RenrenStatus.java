/*
 * Getters only; an unset id reads 0 and an unset error message null.
 */
package rentavo.image.sdk.bean;

/**
 * Renren's reply to blog.addBlog: the new blog id, or an error message.
 */
public class RenrenStatus {
	private long id;

	private String error_msg;

	public String getError_msg() {
		return error_msg;
	}

	public long getId() {
		return id;
	}
}
