package com.dortemex.android.business.base.toolkit.kefu.model;

import java.io.Serializable;

/**
 * One customer-service conversation as the app shows it: the skill group it belongs to, the SDK
 * key of the chat line, the last message with its time, and the unread count.
 */
public class THKeFuSession implements Serializable {

    private String skillGroupId;
    private String sdkKey;
    private String messageContent;
    private long time;
    private int unreadCount;

    public String getSkillGroupId() {
        return skillGroupId;
    }

    public void setSkillGroupId(String skillGroupId) {
        this.skillGroupId = skillGroupId;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
