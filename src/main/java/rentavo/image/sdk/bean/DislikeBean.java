/*
 * Extends BaseBean with one int dislike count, which is 0 until set.
 */
package rentavo.image.sdk.bean;

public class DislikeBean extends BaseBean{
	private int dislikeNum;

	public int getDislikeNum() {
		return dislikeNum;
	}

	public void setDislikeNum(int dislikeNum) {
		this.dislikeNum = dislikeNum;
	}

}
