/*
 * Carries one release record: identity, names, descriptions, download and logo URLs, version code
 * and name, type, download count, ordering and creation time. Every String setter trims
 * surrounding whitespace and passes null through unchanged, while the Integer and Date setters
 * store the value as given, so numeric fields may be null. It does not extend BaseBean, and
 * ClientReleasePageBean groups lists of it.
 */
package rentavo.image.sdk.bean;

import java.util.Date;

public class ClientRelease {
    private Integer id;

    private String appName;
    
    private String verboseName;

    private String description;

    private Date createdTime;

    private String downloadUrl;

    /**
     * Held as an Integer apart from the text versionName, so releases can be compared numerically
     * without parsing; it may be null.
     */
    private Integer versionCode;

    private String versionName;

    private String updateDesc;
    
    /**
     * An Integer code with no range check here; null is allowed.
     */
    private Integer appType;
    
    private Integer downloadNum;
    
    /**
     * Stored as given; nothing in this class sorts by it.
     */
    private Integer orderBy;
    
    private String logoUrl;

    public String getAppName() {
        return appName;
    }

    public Integer getAppType() {
        return appType;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDownloadNum() {
        return downloadNum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getVerboseName() {
        return verboseName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppName(String appName) {
        // Null stays null; otherwise leading and trailing whitespace is removed, so "  Viewer "
        // becomes "Viewer" and a name made only of spaces becomes the empty string.
        this.appName = appName == null ? null : appName.trim();
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description == null ? null : description.trim();
    }

    public void setDownloadNum(Integer downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl == null ? null : downloadUrl.trim();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl == null ? null : logoUrl.trim();
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc == null ? null : updateDesc.trim();
    }

    public void setVerboseName(String verboseName) {
        this.verboseName = verboseName == null ? null : verboseName.trim();
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName == null ? null : versionName.trim();
    }
  
}
