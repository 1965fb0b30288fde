/*
 * Generic over the item type, with message inherited from BaseBean. Until set, data is null and
 * totalNum is 0.
 */
package rentavo.image.sdk.bean;

import java.util.List;

/**
 * One page of a list reply: the items and the total the server holds.
 */
public class PageBean<T> extends BaseBean {
	private List<T> data;

	private int totalNum;

	public List<T> getData() {
		return data;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
