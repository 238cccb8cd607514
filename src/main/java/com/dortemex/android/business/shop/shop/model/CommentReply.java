/*
 * Serializable reply placed in a Comment's Tuhu, Response or Chase slot, holding status,
 * satisfaction, content, author and two time strings, each read and written directly with no
 * conversion.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

public class CommentReply implements Serializable {
    /**
     * Fixed so serialized replies stay readable after recompiling, as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = -7959604344537393994L;
    private int CommentStatus;//评论状态
    private int Satisfaction;//页面上不参考不使用
    private String CommentContent;//评论内容
    private String CreateTime;//创建时间
    private String CommentUserName;
    //经理回复的创建时间
    private String createTimeStr;

    public int getCommentStatus() {
        return CommentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        CommentStatus = commentStatus;
    }

    public int getSatisfaction() {
        return Satisfaction;
    }

    public void setSatisfaction(int satisfaction) {
        Satisfaction = satisfaction;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCommentUserName() {
        return CommentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        CommentUserName = commentUserName;
    }

    /**
     * createTimeStr and CreateTime are separate fields; nothing here formats one into the other,
     * so each is set on its own.
     */
    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
}
