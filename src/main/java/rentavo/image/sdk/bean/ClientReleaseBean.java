/*
 * A smaller release record than ClientRelease, extending BaseBean, with id, version code and name,
 * update text, description, download URL and creation time. Unlike ClientRelease, its setters and
 * constructor store strings untrimmed.
 */
package rentavo.image.sdk.bean;

import java.util.Date;

public class ClientReleaseBean extends BaseBean{
	private Integer id;

	private Integer versionCode;

	private String versionName;

	private String updateDesc;

	private String description;

	private String downloadUrl;

	private Date createdTime;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public ClientReleaseBean() {
	}

	/**
	 * Sets every field except id, which stays null until setId is called; values, including null,
	 * are stored as given.
	 */
	public ClientReleaseBean(Integer versionCode, String versionName,
			String updateDesc, String description, String downloadUrl,
			Date createdTime) {
		super();
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.updateDesc = updateDesc;
		this.description = description;
		this.downloadUrl = downloadUrl;
		this.createdTime = createdTime;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public Integer getId() {
		return id;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * The only way to assign id, since neither constructor takes it.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
