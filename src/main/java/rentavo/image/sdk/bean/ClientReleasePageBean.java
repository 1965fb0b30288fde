/*
 * Bundles two lists of ClientRelease with a last-modified timestamp, extending BaseBean; getters
 * return and setters keep the very list objects passed in, so later changes to a list are visible
 * through this bean.
 */
package rentavo.image.sdk.bean;

import java.util.List;

public class ClientReleasePageBean extends BaseBean{
	private List<ClientRelease> recommendClientReleaseList;
	
	private List<ClientRelease> advisementClientReleaseList;

	/**
	 * A primitive long, so it reads 0 until set rather than null.
	 */
	private long lastModifyTime;

	public List<ClientRelease> getAdvisementClientReleaseList() {
		return advisementClientReleaseList;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public List<ClientRelease> getRecommendClientReleaseList() {
		return recommendClientReleaseList;
	}

	public void setAdvisementClientReleaseList(
			List<ClientRelease> advisementClientReleaseList) {
		this.advisementClientReleaseList = advisementClientReleaseList;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setRecommendClientReleaseList(
			List<ClientRelease> recommendClientReleaseList) {
		this.recommendClientReleaseList = recommendClientReleaseList;
	}

}
