/*
 * Holds a comment's text and its creation time, both as Strings. The time is not parsed, so
 * ordering or formatting it is left to callers.
 */
package com.dortemex.android.business.shop.shop.model;

public class ShopComment {
    private String commentContent;
    private String createTime;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
