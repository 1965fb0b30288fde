/*
 * Describes one image with its text, category, two picture URLs, source, author, counters for
 * likes, dislikes, downloads, comments, reposts and favourites, creation time and two flags.
 * String setters trim and pass null through; the Integer counters and the Date are stored as
 * given, so any counter may be null. Primitive fields cannot be null and default to 0 or false.
 */
package rentavo.image.sdk.bean;

import java.util.Date;

public class Image {
    private Integer id;

    private String description;

    /**
     * A primitive int, so an image with no category set reports 0.
     */
    private int category;

    private String originalPic;

    private String bmiddlePic;

    private String source;

    private String author;

    /**
     * These Integer counters, unlike the int counts in LikeBean and DislikeBean, may hold null
     * when not set, so unboxing one into int arithmetic throws NullPointerException.
     */
    private Integer likeNum;

    private Integer dislikeNum;

    private Integer downloadNum;

    private Integer commentNum;
    
    private Integer repostNum;
    
    private Integer favNum;

    private Date createdTime;

    /**
     * Boolean flags separate from the counters: both default to false, nothing here prevents both
     * being true at once, and setting one does not change likeNum or dislikeNum.
     */
    private boolean likeIt;
    
    private boolean dislikeIt;
    
    public String getAuthor() {
        return author;
    }

    public String getBmiddlePic() {
        return bmiddlePic;
    }
    
    public int getCategory() {
		return category;
	}
    
    public Integer getCommentNum() {
        return commentNum;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDislikeNum() {
        return dislikeNum;
    }

    public Integer getDownloadNum() {
        return downloadNum;
    }

    public Integer getFavNum() {
        return favNum;
    }

    public Integer getId() {
        return id;
    }
   
    
    public Integer getLikeNum() {
        return likeNum;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public Integer getRepostNum() {
        return repostNum;
    }
    
    public String getSource() {
        return source;
    }
   
    public boolean isDislikeIt() {
		return dislikeIt;
	}
    
    public boolean isLikeIt() {
        return likeIt;
    }

    public void setAuthor(String author) {
        this.author = author == null ? null : author.trim();
    }

    public void setBmiddlePic(String bmiddlePic) {
        // Null stays null; otherwise whitespace around the URL is removed, so " a.jpg" becomes
        // "a.jpg".
        this.bmiddlePic = bmiddlePic == null ? null : bmiddlePic.trim();
    }

    public void setCategory(int category) {
		this.category = category;
	}
    
    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description == null ? null : description.trim();
    }

    public void setDislikeIt(boolean dislikeIt) {
		this.dislikeIt = dislikeIt;
	}
    
    public void setDislikeNum(Integer dislikeNum) {
        this.dislikeNum = dislikeNum;
    }

    public void setDownloadNum(Integer downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setFavNum(Integer favNum) {
        this.favNum = favNum;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLikeIt(boolean likeIt) {
        this.likeIt = likeIt;
    }
    
    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public void setOriginalPic(String originalPic) {
        this.originalPic = originalPic == null ? null : originalPic.trim();
    }

    public void setRepostNum(Integer repostNum) {
        this.repostNum = repostNum;
    }

    public void setSource(String source) {
        this.source = source == null ? null : source.trim();
    }
    
  
}
