package com.dortemex.android.business.live.interaction;

import java.io.Serializable;

/**
 * One stored comment of a live room, as the history page returns it. Only comments with status 0
 * are shown.
 */
public class LiveHistoryCommentModel implements Serializable {

    private String  content;
    private int     commentType;
    private String  userName;
    private String  avatar;
    private boolean self;
    private int     status;
    /** time the comment was sent, in ms */
    private long    commentTimeNum;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCommentTimeNum() {
        return commentTimeNum;
    }

    public void setCommentTimeNum(long commentTimeNum) {
        this.commentTimeNum = commentTimeNum;
    }
}
