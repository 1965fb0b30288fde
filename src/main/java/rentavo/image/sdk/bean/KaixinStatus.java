/*
 * Has getters only, so rid and error cannot be set through this class's methods. Both start null.
 */
package rentavo.image.sdk.bean;

/**
 * Kaixin's reply to records/add: the new record id, or an error text.
 */
public class KaixinStatus {
	private String rid;

	private String error;

	public String getError() {
		return error;
	}

	public String getRid() {
		return rid;
	}
}
