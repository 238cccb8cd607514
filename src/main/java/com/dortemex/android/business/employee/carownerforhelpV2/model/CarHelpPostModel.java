package com.dortemex.android.business.employee.carownerforhelpV2.model;

import java.io.Serializable;
import java.util.List;

/**
 * A car owner's help post: title, images, body parts, category and number of replies.
 */
public class CarHelpPostModel implements Serializable {

    private int id;
    private String title;
    private List<CarHelpTopicImageModel> imageUrls;
    private List<CarHelpOriginalContent> bodyOriginal;
    private String categoryName;
    private int replyCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CarHelpTopicImageModel> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<CarHelpTopicImageModel> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<CarHelpOriginalContent> getBodyOriginal() {
        return bodyOriginal;
    }

    public void setBodyOriginal(List<CarHelpOriginalContent> bodyOriginal) {
        this.bodyOriginal = bodyOriginal;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
