/*
 * Holds one comment on an image: its id, the image id, the author's user id, user type, nick and
 * avatar, the text and creation time. String setters trim and keep null as null, except setUserId,
 * which stores the id untrimmed.
 */
package rentavo.image.sdk.bean;

import java.util.Date;

public class Comment {
    private Integer id;

    private Integer imageId;

    private String userId;

    /**
     * Kept as a String rather than a number; its values are not checked here.
     */
    private String userType;

    private String nick;

    private String avatar;

    private String content;

    private Date createdTime;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getImageId() {
        return imageId;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? null : avatar.trim();
    }

    /**
     * Trimming means content made only of spaces is stored as the empty string, not null.
     */
    public void setContent(String content) {
        this.content = content == null ? null : content.trim();
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public void setNick(String nick) {
        this.nick = nick == null ? null : nick.trim();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType == null ? null : userType.trim();
    }
}
