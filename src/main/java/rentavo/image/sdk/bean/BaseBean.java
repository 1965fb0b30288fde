/*
 * Base class for reply beans. It holds one message string, which PageBean and PhoneUserBean
 * inherit.
 */
package rentavo.image.sdk.bean;

/**
 * Every reply of the image service carries a message: "success", "error" or "null".
 */
public class BaseBean {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
