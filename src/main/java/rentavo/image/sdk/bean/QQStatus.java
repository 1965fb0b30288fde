/*
 * Getters only. Until filled, ret is 0 and msg is null.
 */
package rentavo.image.sdk.bean;

/**
 * Tencent's reply to t/add and t/add_pic_url: ret 0 on success, else msg tells why.
 */
public class QQStatus {
	private int ret;

	private String msg;

	public String getMsg() {
		return msg;
	}

	public int getRet() {
		return ret;
	}
}
