/*
 * Extends BaseBean with one int like count, which is 0 until set.
 */
package rentavo.image.sdk.bean;

public class LikeBean extends BaseBean{

	private int likeNum;

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
}
