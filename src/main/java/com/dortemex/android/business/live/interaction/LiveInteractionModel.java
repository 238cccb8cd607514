package com.dortemex.android.business.live.interaction;

import java.io.Serializable;

/**
 * One live-room interaction: a comment or danmaku sent to the IM group, or a group notice
 * ("operation": termination, living, join_group). Sent and received as JSON text, so the field
 * names are the wire names. type 2 and 3 are shown highlighted as danmaku; status -1 marks a
 * dynamic notice and 3 the end of the live.
 */
public class LiveInteractionModel implements Serializable {

    private int     type;
    private String  text;
    private String  userId;
    private String  userName;
    private String  avatar;
    private boolean my;
    private int     status;
    private String  operation;
    private String  data;
    private String  liveDynamicInfo;
    /** position in the replay, in ms, at which the comment shows as danmaku; negative when unknown */
    private long    sendDanMuTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean isMy() {
        return my;
    }

    public void setMy(boolean my) {
        this.my = my;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLiveDynamicInfo() {
        return liveDynamicInfo;
    }

    public void setLiveDynamicInfo(String liveDynamicInfo) {
        this.liveDynamicInfo = liveDynamicInfo;
    }

    public long getSendDanMuTime() {
        return sendDanMuTime;
    }

    public void setSendDanMuTime(long sendDanMuTime) {
        this.sendDanMuTime = sendDanMuTime;
    }
}
