/*
 * Getters only; unset fields read null, whereas RenrenStatus's long id reads 0.
 */
package rentavo.image.sdk.bean;

/**
 * Sina's reply to statuses/update and statuses/upload: the new status id, or an error text.
 */
public class SinaStatus {
	private String id;

	private String error;

	public String getError() {
		return error;
	}

	public String getId() {
		return id;
	}
}
