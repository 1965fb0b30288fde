/*
 * Records one device report: identifiers, IP address, operator, channel, model, screen resolution,
 * version and creation time. Every String setter trims and leaves null as null, while id and
 * createdTime are stored as given. It does not extend BaseBean.
 */
package rentavo.image.sdk.bean;

import java.util.Date;

public class PhoneInfo {
    private Integer id;

    /**
     * Kept as text, so leading zeros survive; the setter removes only surrounding whitespace, not
     * inner spaces or separators.
     */
    private String imei;

    private String ip;

    private String operator;

    private String channel;

    private String model;

    /**
     * Free text with no format check, so "480x800" and " 480x800 " end up equal after trimming,
     * while "480 x 800" stays different.
     */
    private String resolution;

    private String version;

    private String imsi;

    /**
     * Not set automatically; it stays null unless setCreatedTime is called.
     */
    private Date createdTime;

    public String getChannel() {
        return channel;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Integer getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getOperator() {
        return operator;
    }

    public String getResolution() {
        return resolution;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? null : channel.trim();
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei == null ? null : imei.trim();
    }

    public void setImsi(String imsi) {
        this.imsi = imsi == null ? null : imsi.trim();
    }

    public void setIp(String ip) {
        this.ip = ip == null ? null : ip.trim();
    }

    public void setModel(String model) {
        this.model = model == null ? null : model.trim();
    }

    public void setOperator(String operator) {
        this.operator = operator == null ? null : operator.trim();
    }

    public void setResolution(String resolution) {
        this.resolution = resolution == null ? null : resolution.trim();
    }

    public void setVersion(String version) {
        this.version = version == null ? null : version.trim();
    }
}
